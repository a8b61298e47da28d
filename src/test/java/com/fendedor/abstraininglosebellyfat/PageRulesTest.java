/*
 * Checks two helpers directly: TextSplitter's split of paragraphs into text (type 0) and link
 * (type 1) segments, and ImageBatchLoader's single completion callback with its failure count.
 */
package com.fendedor.abstraininglosebellyfat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.fendedor.abstraininglosebellyfat.aaa.MediaView;
import com.fendedor.abstraininglosebellyfat.utils.ImageBatchLoader;
import com.fendedor.abstraininglosebellyfat.utils.TextSplitter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PageRulesTest extends AppTest {

    @Test
    public void splitterCutsParagraphsIntoTextAndLinks() {
        // Each line is a paragraph; a link inside a line cuts it into the text before, the link
        // and the text after, with the spaces around the link dropped.
        TextSplitter.SegmentResult mixed = new TextSplitter("Intro\nsee http://h/a.png then more\nhttp://h/b.png").getResult();
        StringBuilder segments = new StringBuilder();
        for (TextSplitter.TextSegment segment : mixed.segments)
            segments.append(segment.type).append(':').append(segment.text).append('|');
        assertEquals("0:Intro|0:see|1:http://h/a.png|0:then more|1:http://h/b.png|", segments.toString());
        assertFalse(mixed.hasOnlyLinks());
        // Both lines are links, so hasOnlyLinks is true for them.
        assertTrue(new TextSplitter("http://h/a.png\nhttps://www.youtube.com/watch?v=x").getResult().hasOnlyLinks());
    }

    @Test
    public void batchCompletesWhenEveryImageIsDoneOrSkippedAndCountsTheFailures() throws Exception {
        startServer();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        ImageBatchLoader loader = new ImageBatchLoader(activity);
        // Four items of different kinds; the server answers 404 for missing.png, and the toast is
        // expected to count exactly one failure.
        for (String url : new String[]{"http://127.0.0.1:8765/img/photo1.png", "http://127.0.0.1:8765/img/missing.png", "", "https://www.youtube.com/watch?v=x"}) {
            MediaView view = new MediaView(activity);
            root.addView(view);
            loader.addItem(view, url);
        }
        final int[] completed = {0};
        loader.setOnComplete(() -> completed[0]++).start();
        waitFor(() -> completed[0] > 0);
        // A further second of idling after the first completion would let a second call raise the
        // count to 2.
        idleFor(1000);
        assertEquals(1, completed[0]);
        assertEquals("Errror loadingg 1 images", ShadowToast.getTextOfLatestToast());

        // With no items the loader completes inside start itself, so the count reaches 2 without
        // any looper idling.
        new ImageBatchLoader(activity).setOnComplete(() -> completed[0]++).start();
        assertEquals(2, completed[0]);
    }
}
