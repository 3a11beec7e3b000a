/*
 * Single-method callback that receives a business result wrapped in HRBusinessResultModel.
 */
package com.privevia.rechargesdk.listener;

import com.privevia.rechargesdk.model.HRBusinessResultModel;

public interface BusinessCallBack<T> {

    /**
     * 回调方法
     * @param model 返回类型
     */
    void callBack(HRBusinessResultModel<T> model);
}
