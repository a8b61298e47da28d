/*
 * End-to-end checks of the screens reached from the first menu, against the stub server. Each test
 * launches A3, clicks by shown text, and then waits on the fragment type in R.id.rc or on a view's
 * visibility. It waits because menus and pages stay INVISIBLE, with p1 VISIBLE, until their images
 * arrive.
 */
package com.fendedor.abstraininglosebellyfat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.fendedor.abstraininglosebellyfat.aaa.CaptionButton;
import com.fendedor.abstraininglosebellyfat.aaa.ExtendedCard;
import com.fendedor.abstraininglosebellyfat.aaa.MediaView;
import com.fendedor.abstraininglosebellyfat.aaa.opp.A3;
import com.fendedor.abstraininglosebellyfat.aaa.opp.CardsFragment;
import com.fendedor.abstraininglosebellyfat.aaa.opp.MenuFragment;
import com.fendedor.abstraininglosebellyfat.content.PagerFragment;
import com.fendedor.abstraininglosebellyfat.data.UnlockStore;
import com.fendedor.abstraininglosebellyfat.eee.SP;
import com.fendedor.abstraininglosebellyfat.utils.SoundPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

public class ScreensTest extends AppTest {

    /**
     * The fragment now in R.id.rc, or null before the first one is added.
     */
    static Fragment shown(A3 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rc);
    }

    @Test
    public void panelBackButtonShowsWhileTheBackStackHoldsAScreen() throws Exception {
        A3 activity = launchToFirstMenu();
        SP panel = activity.findViewById(R.id.sp);
        // INVISIBLE rather than GONE on the first menu, and VISIBLE while a screen is on the back
        // stack.
        assertEquals(View.INVISIBLE, panel.backButton.getVisibility());
        click(activity.findViewById(R.id.rc), "Diet");
        waitFor(() -> shown(activity) instanceof MenuFragment);
        assertEquals(View.VISIBLE, panel.backButton.getVisibility());

        // A known id lets played recognise the back button's click sound.
        SoundPlayer.buttonClickSound = 3;
        panel.backButton.performClick();
        waitFor(() -> shown(activity) instanceof ContentPage);
        assertEquals(View.INVISIBLE, panel.backButton.getVisibility());
        assertTrue(played(3));

        // With the back stack empty, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondMenuShowsItsEntriesOnceTheHeaderHasLoaded() throws Exception {
        A3 activity = launchToFirstMenu();
        click(activity.findViewById(R.id.rc), "Workouts");
        // Runs the replace now so the menu's views exist before the header loads, which lets the
        // test see the waiting state.
        activity.getSupportFragmentManager().executePendingTransactions();
        View menu = activity.findViewById(R.id.cll);
        MediaView header = activity.findViewById(R.id.ti);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, ((View) menu.getParent()).findViewById(R.id.p1).getVisibility());
        waitFor(() -> menu.getVisibility() == View.VISIBLE);
        assertNotNull(header.image.getDrawable());
        assertEquals(View.GONE, header.findViewById(R.id.p1).getVisibility());

        // Each card is found two levels up from its title view, so these lines depend on
        // ExtendedCard's inner layout.
        ExtendedCard free = (ExtendedCard) withText(menu, "Warm-up").getParent().getParent();
        ExtendedCard priced = (ExtendedCard) withText(menu, "Crunch video").getParent().getParent();
        // The free entry's title uses a non-default typeface and its badge is hidden, while the
        // priced entry shows its badge.
        assertNotSame(Typeface.DEFAULT, free.title.getTypeface());
        assertEquals(View.INVISIBLE, free.priceBadge.getVisibility());
        assertEquals(View.VISIBLE, priced.priceBadge.getVisibility());
        free.performClick();
        waitFor(() -> shown(activity) instanceof CardsFragment);
    }

    @Test
    public void mixedPageOpensAsCardsOnceEveryImageHasLoaded() throws Exception {
        A3 activity = openWorkouts();
        click(activity.findViewById(R.id.rc), "Warm-up");
        waitFor(() -> shown(activity) instanceof CardsFragment);
        View page = shown(activity).getView();
        LinearLayout cards = page.findViewById(R.id.c123);
        assertEquals(View.INVISIBLE, cards.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.p1).getVisibility());
        waitFor(() -> cards.getVisibility() == View.VISIBLE);

        // Four children in page order: text, image, text, image; both images have loaded before
        // the cards appear.
        assertEquals(4, cards.getChildCount());
        CaptionButton text = (CaptionButton) cards.getChildAt(0);
        assertEquals("Stand straight and breathe.", text.label.getText().toString());
        assertNotSame(Typeface.DEFAULT, text.label.getTypeface());
        assertNotNull(((MediaView) cards.getChildAt(1)).image.getDrawable());
        assertTrue(cards.getChildAt(2) instanceof CaptionButton);
        assertNotNull(((MediaView) cards.getChildAt(3)).image.getDrawable());
        // At the end p1 is INVISIBLE rather than GONE, unlike the header's p1 in the menu test.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.p1).getVisibility());
    }

    @Test
    public void linksOnlyPageOpensInThePager() throws Exception {
        // Unlocked up front so the priced entry opens without spending coins.
        new UnlockStore(RuntimeEnvironment.getApplication(), 1).unlock("Crunch video");
        A3 activity = openWorkouts();
        click(activity.findViewById(R.id.rc), "Crunch video");
        waitFor(() -> shown(activity) instanceof PagerFragment);
        ViewPager pager = shown(activity).getView().findViewById(R.id.vpp);
        // Two pages: a MediaView first and a PhotoView second, the PhotoView capped at 5x zoom.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof MediaView);
        PhotoView photo = (PhotoView) pager.getChildAt(1);
        assertEquals(5.0f, photo.getMaximumScale(), 0);
        // The PhotoView's image arrives after the pager appears, so the test waits for it last.
        waitFor(() -> photo.getDrawable() != null);
    }
}
