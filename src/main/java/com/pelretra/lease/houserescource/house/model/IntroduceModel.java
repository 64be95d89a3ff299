/*
 * Supplies the house-description templates from a fixed local array instead of a network call. The
 * listener hears onSuccess and then onComplete before getIntroduce returns.
 */
package com.pelretra.lease.houserescource.house.model;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.lease.houserescource.house.contract.IntroduceContract;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 房源介绍模版：没有对应的服务接口，模版文字在本地给出，同步回调
 */
public class IntroduceModel implements IntroduceContract.Model {

    private static final String[] TEMPLATES = {
            "房屋采光好，通风好，家具家电齐全，拎包入住。",
            "小区环境安静，交通便利，周边配套设施齐全，购物就医方便。",
            "房间干净整洁，装修良好，安装智能门锁，安全放心。",
            "近地铁公交，上下班通勤方便，适合上班族居住。"
    };

    @Override
    public void getIntroduce(CallBackListener<ArrayList<String>> callBackListener) {
        if (callBackListener == null) {
            return;
        }
        // Each call builds a new ArrayList, so a caller that edits its list leaves TEMPLATES
        // untouched; Arrays.asList alone would be fixed-size and backed by the array.
        callBackListener.onSuccess(new ArrayList<>(Arrays.asList(TEMPLATES)));
        callBackListener.onComplete();
    }
}
