/*
 * Holds one refund record as private fields with plain getters and setters. It keeps two separate
 * members: productReList as a typed List and productRefundList as a String, and setting one leaves
 * the other untouched. The setter stores the given List reference itself, so later changes to that
 * list show through the getter.
 */
package com.elmedex.community.bean;

import java.util.List;

public class RefundlistBean {
	  private String rbId;
	  private String rbRefundCode;
	  private String rbRefundAmount;
	  private List<ProductRefundListBean> productReList;
	public List<ProductRefundListBean> getProductReList() {
		return productReList;
	}
	public void setProductReList(List<ProductRefundListBean> productReList) {
		this.productReList = productReList;
	}
	public String getRbId() {
		return rbId;
	}
	public void setRbId(String rbId) {
		this.rbId = rbId;
	}
	public String getRbRefundCode() {
		return rbRefundCode;
	}
	public void setRbRefundCode(String rbRefundCode) {
		this.rbRefundCode = rbRefundCode;
	}
	public String getRbRefundAmount() {
		return rbRefundAmount;
	}
	public void setRbRefundAmount(String rbRefundAmount) {
		this.rbRefundAmount = rbRefundAmount;
	}
	public String getRbRefundStatus() {
		return rbRefundStatus;
	}
	public void setRbRefundStatus(String rbRefundStatus) {
		this.rbRefundStatus = rbRefundStatus;
	}
	public String getProductRefundList() {
		return productRefundList;
	}
	public void setProductRefundList(String productRefundList) {
		this.productRefundList = productRefundList;
	}
	private String rbRefundStatus;
	  private String productRefundList;
}
