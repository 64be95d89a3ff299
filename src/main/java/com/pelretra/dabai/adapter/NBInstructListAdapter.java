/*
 * Binds InstructResult items to swipeable rows. One PasswordListAdapter.SwipeMenu is shared by all
 * rows and attached to each holder once at creation; the tap listeners close the row and report
 * its adapter position, and the scroll position is reset on each bind. The row text is built from
 * raw field values translated by label. The DeviceResult given at construction decides, through
 * DeviceUtil.isNewFlow, whether failed rows may offer a retry.
 */
package com.pelretra.dabai.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.List;

/**
 * Remote instructions queued for an NB lock, with what each does, when it was made and its state.
 * Swiping a row left shows its delete action and, for a failed or timed-out instruction of a lock
 * on the UDP flow, a retry action.
 */
public class NBInstructListAdapter extends RecyclerView.Adapter<NBInstructListAdapter.ViewHolder> {

    private List<InstructResult> instructs;
    /**
     * Used only to decide whether retry can show; every row uses the same device.
     */
    private DeviceResult deviceResult;
    private final PasswordListAdapter.SwipeMenu swipeMenu = new PasswordListAdapter.SwipeMenu();
    private OnOperationItem onOperationItem;

    public NBInstructListAdapter(List<InstructResult> instructs, DeviceResult deviceResult) {
        this.instructs = instructs;
        this.deviceResult = deviceResult;
    }

    public void setMode(SwipeItemManagerInterface.Mode mode) {
        swipeMenu.mode = mode;
    }

    public void setOnDeleteItem(OnOperationItem onOperationItem) {
        this.onOperationItem = onOperationItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nb_instruct_layout_item, parent, false));
        swipeMenu.attach(holder.hsvItem, holder.llContent);
        // Retry and delete both scroll the row shut first and read the position at tap time; with
        // no OnOperationItem set, a tap only closes the row.
        holder.tvRetry.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onOperationItem != null) {
                onOperationItem.onRetryItem(holder.getAdapterPosition());
            }
        });
        holder.tvDelete.setOnClickListener(v -> {
            holder.hsvItem.smoothScrollTo(0, 0);
            if (onOperationItem != null) {
                onOperationItem.onDeleteItem(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InstructResult instruct = instructs.get(position);
        // Resetting the scroll keeps a recycled holder from showing a menu left open by an earlier
        // row.
        holder.hsvItem.scrollTo(0, 0);
        // Control type and password type are translated and joined directly, so "add" with
        // "digital" gives 添加数字密码; an invitee, when present, follows after a space.
        String content = label(instruct.getControltype()) + label(instruct.getPasswordtype());
        if (!TextUtils.isEmpty(instruct.getInvitee())) {
            content += " " + instruct.getInvitee();
        }
        holder.tvContent.setText(content);
        // The creation date is shown as the text it arrives in, without formatting.
        holder.tvTime.setText(instruct.getInitDate());
        // The UDP flow tags each instruction with its list; the platform flow only has a status.
        String state = TextUtils.isEmpty(instruct.getList()) ? instruct.getStatus() : instruct.getList();
        holder.tvStatus.setText(label(state));

        // Retry needs both a new-flow device and a failed or timed-out state. Visibility is set on
        // every bind, GONE included, so a recycled row never keeps a retry action from an earlier
        // instruction.
        boolean retry = DeviceUtil.isNewFlow(deviceResult) && ("failed".equals(state) || "timeout".equals(state));
        holder.tvRetry.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    /**
     * Display text of an instruction's control type, password type or state; unknown values
     * are shown as they are.
     */
    private static String label(String value) {
        // A null value yields empty text, so a missing field adds nothing to the joined content.
        if (value == null) {
            return "";
        }
        switch (value) {
            case "add":
                return "添加";
            case "update":
                return "修改";
            case "delete":
                return "删除";
            case "digital":
                return "数字密码";
            case "nfc":
                return "NFC卡";
            case "pending":
                return "执行中";
            case "done":
                return "已完成";
            case "timeout":
                return "已超时";
            case "failed":
                return "执行失败";
            case "waiting":
                return "等待执行";
            // Anything not listed, for example "queued", is shown raw instead of being hidden.
            default:
                return value;
        }
    }

    @Override
    public int getItemCount() {
        return instructs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hsv_item)
        HorizontalScrollView hsvItem;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_retry)
        TextView tvRetry;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnOperationItem {
        void onDeleteItem(int position);

        void onRetryItem(int position);
    }
}
