package com.pelretra.dabai.devices.gate;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.NotifyVoiceAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.VoiceResult;
import com.pelretra.dabai.devices.gate.contract.GateOpenapplyContract;
import com.pelretra.dabai.devices.gate.contract.GateRequestVoiceContract;
import com.pelretra.dabai.devices.gate.presenter.GateOpenApplyPresenter;
import com.pelretra.dabai.devices.gate.presenter.GateRequestVoicePresenter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists voice requests for one gate device, plays them back through one shared MediaPlayer, and
 * sends agree or refuse answers for each request's room.
 */
public class NoticeVoiceActivity extends BaseActivity implements GateRequestVoiceContract.View, NotifyVoiceAdapter
        .OnItemOperateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        GateOpenapplyContract.View {

    private GateRequestVoicePresenter gateRequestVoicePresenter;
    private GateOpenApplyPresenter gateOpenApplyPresenter;
    private DeviceResult deviceResult;
    private ArrayList<VoiceResult> voiceResults = new ArrayList<>();
    private NotifyVoiceAdapter notifyVoiceAdapter;
    private MediaPlayer mediaPlayer;

    // 当前播放的语音信息
    private VoiceResult currentVoice;

    @BindView(R.id.rv_voice)
    RecyclerView lavVoice;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The base class keeps this as the default presenter; initPresenter reads it back with a
        // cast, so the two types must stay the same.
        return (P) new GateRequestVoicePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gate_notice_voice_layout_aty, true);
        ButterKnife.bind(this);
        // Expects the device under the "extra_data" key; every request on this screen is sent for
        // this device.
        deviceResult = getIntent().getParcelableExtra("extra_data");
        initView();
        // Must run before getData, which uses the request presenter set here.
        initPresenter();
        getData();
    }

    private void initView() {
        // One player serves every item, so starting a new voice always replaces the previous one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lavVoice.setLayoutManager(linearLayoutManager);

        // The adapter holds this same list object, which is why later loads clear and refill it
        // instead of replacing it.
        notifyVoiceAdapter = new NotifyVoiceAdapter(voiceResults);
        notifyVoiceAdapter.setOnItemOperateListener(this);
        lavVoice.setAdapter(notifyVoiceAdapter);
    }

    private void getData() {
        showDialog("正在加载,请稍后...");
        gateRequestVoicePresenter.getVoiceRequest(deviceResult);
    }

    private void initPresenter() {
        gateRequestVoicePresenter = (GateRequestVoicePresenter) getDefaultPresenter();
        gateOpenApplyPresenter = (GateOpenApplyPresenter) addPresenter(new GateOpenApplyPresenter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is only called while playing; the player is then reset and released so its native
        // resources are freed when the screen closes.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getVoiceSuccess(ArrayList<VoiceResult> voiceResults) {
        hideDialog();
        // A reload builds new item objects, so any reference to an item from the old list is
        // dropped.
        this.currentVoice = null;
        this.voiceResults.clear();
        this.voiceResults.addAll(voiceResults);
        notifyVoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void getVoiceFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void onItemPlayOrPause(int pos, VoiceResult voiceResult) {
        // The item's playing flag chooses the action: a playing item is stopped, any other item
        // starts playing.
        if (voiceResult.isPlaying()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset returns the player to the idle state, which a new setDataSource call requires.
            mediaPlayer.reset();
            voiceResult.setPlaying(false);
            notifyVoiceAdapter.notifyItemChanged(pos);
        } else {
            voiceResult.setPlaying(true);
            // Playback is stopped and reset first so the player can take a new source even while
            // another voice is still playing.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(voiceResult.getVoicePath());
                // prepare runs synchronously and blocks the UI thread until the source is ready to
                // play.
                mediaPlayer.prepare();
                mediaPlayer.start();
                voiceResult.setPlaying(false);
                notifyVoiceAdapter.notifyItemChanged(pos);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemAgree(int pos, VoiceResult voiceResult) {
        // Agreeing and refusing send the same request, differing only in the boolean, for the
        // item's room.
        showDialog();
        gateOpenApplyPresenter.openApply(deviceResult, true, voiceResult.getRoomId());
    }

    @Override
    public void onItemRefuse(int pos, VoiceResult voiceResult) {
        showDialog();
        gateOpenApplyPresenter.openApply(deviceResult, false, voiceResult.getRoomId());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (currentVoice != null) {
            currentVoice.setPlaying(false);
            notifyVoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (currentVoice != null) {
            currentVoice.setPlaying(false);
            notifyVoiceAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void openApplySuccess() {
        hideDialog();
        // Reloads the list after an answer so the shown requests match the server.
        getData();
    }

    @Override
    public void openApplyFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, false);
    }
}
