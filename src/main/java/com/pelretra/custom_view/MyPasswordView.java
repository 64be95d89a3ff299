package com.pelretra.custom_view;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;

/**
 * Contract for a password input. The listener and type come from the GridPasswordView library, so
 * callers depend on it through this interface.
 */
public interface MyPasswordView {
    /**
     * 设置 密码输入完成后 监听事件
     *
     * @param listener 事件监听
     */
    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 设置 是否明文显示密码
     *
     * @param passwordVisibility true ： 显示密码 false：不显示密码
     */
    public void setPasswordVisibility(boolean passwordVisibility);

    /**
     * 反转 明文显示密码状态
     */
    public void togglePasswordVisibility();

    /**
     * 获取密码
     * @return 密码
     */
    public String getPassWord();

    /**
     * 直接设置密码
     * @param password 密码
     */
    public void setPassword(String password);


    /**
     * 清除密码
     */
    public void clearPassword();

    /**
     * 设置密码类型
     *
     * @param type 类型
     */
    public void setPasswordType(PasswordType type);
}
