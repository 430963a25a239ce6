// Stand-in for the SMS billing SDK: answers every purchase unpaid; only a test may make it answer paid.
package lzy.tool;

import android.app.Activity;
import android.util.Log;

public final class SmsHelper {
    private static final String TAG = "SmsHelper";

    /** Set only by a test's own code; nothing in the game or the start sets it. */
    public static boolean answerPaid;

    private SmsHelper() {
    }

    /** Asks for payment of one item; answers the callback at once (unpaid unless a test said otherwise). */
    public static void pay(int item, String label, SmsCallBack cb) {
        boolean paid = answerPaid;
        Log.i(TAG, "pay item " + item + " \"" + label + "\": " + (paid ? "paid (test)" : "unpaid"));
        if (cb != null) {
            cb.smsReslut(paid);
        }
    }

    /** The "more games" link: only logged. */
    public static void moreGame() {
        Log.i(TAG, "moreGame");
    }

    /** Leaves the game: finishes the activity that Tool.context is, nothing more. */
    public static void exit() {
        Log.i(TAG, "exit");
        if (Tool.context instanceof Activity) {
            Activity activity = (Activity) Tool.context;
            activity.runOnUiThread(activity::finish);
        }
    }
}
