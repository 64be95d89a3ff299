/*
 * Bottom popup that lists the phone numbers of one contact under a given title. Views are bound
 * with ButterKnife when the layout is inflated and unbound on dismiss. The host window is dimmed
 * to 0.7 while the popup shows and restored to 1 on dismiss. Tapping a row hands that number to
 * the registered listener; the popup stays open unless the listener dismisses it.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PopPhoneSelectAdapter;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

public  class PhoneSelectPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    @BindView(R.id.lv_phone)
    ListView lvPhone;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    private Unbinder  bind;
    private Activity  context;
    private ArrayList<String> list;
    private String title;

    /**
     * Only one listener is kept, and a later addOnPhoneSelect replaces it.
     */
    private OnItemSelect onItemSelect;

    public interface  OnItemSelect{
        void  selectPhone(String phone);
    }

    public PhoneSelectPopupWindow(Activity context, int width, int height, ArrayList<String>  lists,String title) {
        super(width, height);
        this.context = context;
        this.list = lists;
        this.title = title;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup, together
        // with setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.phone_list_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        lvPhone.setAdapter(new PopPhoneSelectAdapter(list));
        lvPhone.setOnItemClickListener(this);
        tvTitleName.setText(title);
        setContentView(view);
        setOnDismissListener(this);
    }


    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
       dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list passed to the constructor, so the adapter must show that list
        // in the same order. With no listener, a tap does nothing.
        if (onItemSelect != null)
            onItemSelect.selectPhone(list.get(position));
    }

    public void  addOnPhoneSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onDismiss() {
        // Undoes the bind done in initPop and brings the window back to full brightness.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the host only after the popup has been shown; onDismiss reverses it.
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
