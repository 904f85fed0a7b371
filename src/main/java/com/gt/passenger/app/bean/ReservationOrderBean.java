/*
 * Declares no members; all its state comes from BaseBean.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

public class ReservationOrderBean extends BaseBean {
}
