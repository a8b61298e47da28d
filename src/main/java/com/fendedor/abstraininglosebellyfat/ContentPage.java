/*
 * Builds the first menu from the ContentItem stored under the "content" argument, with one
 * CaptionButton per menu added to an A5 row that becomes the fragment's view. A click plays the
 * button-click sound and calls openMenu. openMenu hands that menu to a new MenuFragment under
 * "menuButton1" and swaps it into R.id.rc on the back stack, so Back returns to this menu.
 */
package com.fendedor.abstraininglosebellyfat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendedor.abstraininglosebellyfat.aaa.A5;
import com.fendedor.abstraininglosebellyfat.aaa.CaptionButton;
import com.fendedor.abstraininglosebellyfat.aaa.opp.MenuFragment;
import com.fendedor.abstraininglosebellyfat.data.ContentItem;
import com.fendedor.abstraininglosebellyfat.utils.SoundPlayer;

/**
 * The first menu: one button per menu of the "content" argument. A click opens that menu in a
 * MenuFragment on the back stack.
 */
public class ContentPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        A5 row = new A5(getActivity());
        // Throws if the fragment was made without arguments, and the cast assumes a ContentItem
        // was stored under "content".
        ContentItem content = (ContentItem) getArguments().getSerializable("content");
        // menu is final so each listener keeps its own menu; an empty menus list gives an empty
        // row.
        for (final ContentItem.Menu menu : content.menus) {
            CaptionButton button = new CaptionButton(getActivity());
            button.label.setText(menu.title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(SoundPlayer.buttonClickSound);
                    openMenu(menu);
                }
            });
            row.addSpacedButton(button);
        }
        return row;
    }

    public void openMenu(ContentItem.Menu menu) {
        Fragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("menuButton1", menu);
        fragment.setArguments(args);
        // replace keeps a single screen in R.id.rc, and addToBackStack(null) lets Back undo the
        // swap.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rc, fragment)
                .addToBackStack(null)
                .commit();
    }
}
