/*
 * Shows a grid of avatar images and reports the chosen one as an asset file name. The constructor
 * builds everything in initPop. The owner calls showAtLocation and registers an OnAvartSelect with
 * addOnGenderSelect. Picking an item does not close the window; it stays open until dismiss is
 * called, as PersonalInfoActivity does once its update completes. Dismissal unbinds the views and
 * undoes the 0.7f ScreenUtil call made on show.
 */
package com.pelretra.dabai.personal;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PopAvatarAdapter;
import com.pelretra.utils.ScreenUtil;

public class AvartPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private Unbinder bind;
    @BindView(R.id.gv_avart)
    GridView gvAvart;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    private Activity context;
    private OnAvartSelect onAvartSelect;


    public AvartPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.avatar_list_layout_pop, null);
        // The Unbinder is kept so onDismiss can release the bound views. gvAvart and btnCancel are
        // non-null only after this bind, so it must run before the adapter and listener are set.
        bind = ButterKnife.bind(this, view);
        gvAvart.setAdapter(new PopAvatarAdapter());
        gvAvart.setOnItemClickListener(this);
        setContentView(view);
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Builds a file name from the grid position: position 0 gives "az001.png" and position 4
        // gives "az005.png". Nothing happens when no listener has been set.
        if (onAvartSelect != null) onAvartSelect.selectGender("az00" +(position + 1) + ".png");

    }


    public interface OnAvartSelect {
        void selectGender(String avart);
    }

    public void addOnGenderSelect(OnAvartSelect onN) {
        this.onAvartSelect = onN;
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        // Passes 1f to reverse the 0.7f passed in showAtLocation, so every show and dismiss form a
        // pair.
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
