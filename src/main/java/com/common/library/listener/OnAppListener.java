package com.common.library.listener;

/**
 * @ Lable com.common.library.listener
 * <p>
 * 有关APP 活动的所有接口
 */
public interface OnAppListener {

    /**
     * 软件中的事件回调接口 处理view 中事件的回调
     */
    public interface OnViewListener {
        /** 事件回调 */
        public abstract void onViewCallback(int action, Object... data);
    }

    /**
     * 基类中事件回调接口 处理Base中事件的回调
     */
    public interface OnWindowListener {
        /**
         * Base-class callback; action selects the event and data carries whatever values that
         * event needs.
         */
        public void onCallback(int action, Object... data);
    }

    /**
     * fragment中事件回调接口 处理fragment中基类事件的回调
     */
    public interface OnInteractionListener {
        /**
         * 基类中不能处理的业务, 通过此接口将处理事件交给子类
         * @param action
         * @param data
         */
        public void onInteraction(int action, Object data);
    }

    /**
     * fragment中事件回调接口 处理fragment中事件的回调
     */
    public interface OnfragListener {
        /**
         * Action codes passed to onFragmentCallback; 0 and 1 choose which login mode raised the
         * event.
         */
        public final static int ACTION_LOGIN_LOGINPASSWORD = 0;
        public final static int ACTION_LOGIN_LOGINDYNAMIC = 1;

        /**
         * 事件回调
         * @param action
         * @param data
         */
        public abstract void onFragmentCallback(int action, Object... data);
    }

    /**
     * 分享功能接口，分享成功、分享失败、取消分享
     */
    public interface OnShareListener {
        /**
         * Exactly one of success, error or cancel is meant to describe the outcome of a share.
         */
        public void success();

        public void error();

        public void cancel();
    }

    /**
     * 错误界面按钮等操作接口
     */
    public interface OnErrorListener {

        /**
         * Invoked from an error screen so the caller can repeat the action that failed.
         */
        public void onRetry();
    }
}
