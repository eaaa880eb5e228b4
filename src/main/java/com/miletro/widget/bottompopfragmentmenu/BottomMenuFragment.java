/*
 * Rows are built from the item list when the view is created, so setMenuItems must run before
 * that. Later changes to the list show only after the view is created again. onStart then
 * stretches the dialog window across the bottom of the screen.
 */
package com.miletro.widget.bottompopfragmentmenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miletro.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing MenuItems, one row each, above a cancel row. Tapping a row runs its
 * MenuItemOnClickListener, which then closes the sheet; a row without a listener and the cancel
 * row only close it.
 */
public class BottomMenuFragment extends DialogFragment {
    /**
     * The list lives only in this field, so a fragment rebuilt through the empty constructor shows
     * just the cancel row.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    public BottomMenuFragment() {
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        // Null becomes an empty list, so the loop in onCreateView never sees null. A non-null list
        // is kept by reference.
        this.menuItems = menuItems == null ? new ArrayList<MenuItem>() : menuItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate because the style must be set before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_menu_fragment, container, false);
        LinearLayout llItems = view.findViewById(R.id.lin_menu_items);
        // One listener shared by the cancel row and by every row that has no handler.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        for (MenuItem menuItem : menuItems) {
            TextView row = (TextView) inflater.inflate(R.layout.bottom_menu_item, llItems, false);
            row.setText(menuItem.getText());
            row.setTextColor(getResources().getColor(R.color.cl_585858));
            MenuItemOnClickListener itemListener = menuItem.getMenuItemOnClickListener();
            // A row with a handler uses it directly, and that listener closes the sheet itself
            // after onClickMenuItem.
            row.setOnClickListener(itemListener != null ? itemListener : close);
            llItems.addView(row);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(close);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimDialogStyle);
            // Zero decor padding together with MATCH_PARENT width lets the sheet span the full
            // screen width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
