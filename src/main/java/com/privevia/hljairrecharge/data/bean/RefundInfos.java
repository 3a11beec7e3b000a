/*
 * Wraps the list of refund entries, RefundInfoBean objects, that a refund-progress reply holds
 * under refundProgressDetail. The list is stored and returned as given and may be null.
 */
package com.privevia.hljairrecharge.data.bean;

import java.util.List;

public class RefundInfos {
    private List<RefundInfoBean> refundProgressDetail;

    public List<RefundInfoBean> getRefundProgressDetail() {
        return refundProgressDetail;
    }

    public void setRefundProgressDetail(List<RefundInfoBean> refundProgressDetail) {
        this.refundProgressDetail = refundProgressDetail;
    }
}
