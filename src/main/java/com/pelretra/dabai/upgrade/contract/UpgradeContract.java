package com.pelretra.dabai.upgrade.contract;

import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.bean.result.VersionInfo;

/**
 * Contract for the terminal upgrade check: Model does the query, Presenter forwards the result,
 * View receives it.
 */
public interface UpgradeContract {
     /**
      * Every Model method reports through onSuccess, onFail or onError and then onComplete.
      */
     interface Model{
         /**
          * 终端升级查询
          * @param name  终端 名称
          */
         void checkTerminalVersion(String name, CallBackListener callBackListener);

         /**
          * 终端升级查询
          * @param name  终端 名称
          */
         void checkTerminalVersionWithName(String name, CallBackListener callBackListener);
     }
     interface View{
         /**
          * 查询终端版本回调
          */
         void versionInfo(VersionInfo versionInfo);
     }
     interface Presenter{
         /**
          * 终端升级查询
          * @param name  终端 名称
          */
         void checkTerminalVersion(String name);
         /**
          * 终端升级查询
          * @param name  终端 名称
          */
         void checkTerminalVersionWithName(String name);
     }
}
