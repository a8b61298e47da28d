/*
 * Makes back-stack changes on A3 and watches for the platform DialogFragment tagged plain-dialog.
 * The test expects the dialog at the 14th change and again 15 changes after × dismisses it. After
 * Rate it must not return, even across a restart.
 */
package com.fendedor.abstraininglosebellyfat;

import static org.junit.Assert.assertNull;

import android.app.DialogFragment;

import com.fendedor.abstraininglosebellyfat.aaa.opp.A3;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RatingTest extends AppTest {

    /** Opens a menu or goes back, times times: each is one change of the back stack. */
    static void changeBackStack(A3 activity, int times) {
        for (int i = 0; i < times; i++) {
            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0)
                click(activity.findViewById(R.id.rc), "Diet");
            else
                activity.onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // The dialog sits in the platform FragmentManager, not the support one, so that manager's
        // pending transactions are run separately.
        activity.getFragmentManager().executePendingTransactions();
    }

    static DialogFragment dialog(A3 activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("plain-dialog");
        // A fragment that is still attached but whose dialog is hidden counts as absent.
        return dialog != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    @Test
    public void ratingDialogComesBackEvery15ChangesUntilRated() throws Exception {
        ActivityController<A3> controller = launch();
        A3 activity = controller.get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.rc) instanceof ContentPage);
        // No dialog after 13 changes; the 14th change brings it up.
        changeBackStack(activity, 13);
        assertNull(dialog(activity));
        changeBackStack(activity, 1);
        click(dialog(activity).getDialog().getWindow().getDecorView(), "×");
        activity.getFragmentManager().executePendingTransactions();
        assertNull(dialog(activity));

        changeBackStack(activity, 15);
        withText(dialog(activity).getDialog().getWindow().getDecorView(), "Abs Training");
        click(dialog(activity).getDialog().getWindow().getDecorView(), "Rate");
        changeBackStack(activity, 15);
        assertNull(dialog(activity));

        controller.pause().stop().destroy();
        A3 restarted = launchToFirstMenu();
        changeBackStack(restarted, 30);
        assertNull(dialog(restarted));
    }
}
