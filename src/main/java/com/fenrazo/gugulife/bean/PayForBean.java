package com.fenrazo.gugulife.bean;

/**
 * Reply of api/v1/payOrderMain/aliPaymentResult (ResultApiService.PayOrderservice). Nothing in the
 * app calls that method, so no field of the reply is read.
 */
public class PayForBean {
}
