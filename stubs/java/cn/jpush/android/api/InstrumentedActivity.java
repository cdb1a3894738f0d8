// Stand-in for JPush's InstrumentedActivity: a plain Activity.
package cn.jpush.android.api;

public class InstrumentedActivity extends android.app.Activity {
}
