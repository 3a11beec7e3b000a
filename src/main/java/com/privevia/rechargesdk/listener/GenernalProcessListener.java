package com.privevia.rechargesdk.listener;

/**
 * 功能：流程监听
 */
public interface GenernalProcessListener {
    /**
     * 业务执行前，执行权限验证业务。
     */
     void beforeProgress();

    /**
     * 业务执行完成后，等待执行打印等业务。
     */
     void afterProgress();

    /**
     * 执行中，显示交互界面
     */
     void runProgress();

    /**
     * 业务被取消
     */
     void cancelProgress();

}
