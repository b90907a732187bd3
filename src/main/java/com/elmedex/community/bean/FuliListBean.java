/*
 * Describes one redeemable welfare item in a list, holding its ids, display text, quantities,
 * selection flag and status as Strings. Each field is null until its setter runs, and each getter
 * hands back the stored value. The class therefore enforces none of the codes listed beside the
 * fields.
 */
package com.elmedex.community.bean;

/**
 * Package：com.elmedex.community.bean
 * Description：福利品兑换列表数据类
 * 
 */
public class FuliListBean {
	/**
	 * benefitsGoodsId, benefitsShopId and benefitsId are three separate identifiers, each settable
	 * on its own.
	 */
	private String benefitsGoodsId;//福利品ID
	private String benefitsShopId;//所属商家ID
    private String benefitsCover;// 福利品图片
    private String benefitsName;// 福利品名称
    private String benefitsIntro;// 福利品简介
    /**
     * The available count and the redeem cost are separate strings; nothing here lowers the count
     * when an item is redeemed.
     */
    private String benefitsNums;// 可兑换个数
    private String benefitsSaleNums;// 兑换所用钱数
    /**
     * The selection flag is text, so changing it means setting "0" or "1" explicitly; the class
     * offers no toggle and accepts any other string.
     */
    private String benefitsIsSelect;// 是否已选中(0未选中1已选中)
    private String benefitsTimeDesc;// 其他时间
    private String benefitsId;// 福利id
    /**
     * The listed status codes skip 3 and 4, but because the field is a String, those or any other
     * values are stored without complaint.
     */
    private String benefitsStatus;// 福利状态(0未上线1已上线2已下线5已过期)
	private String brows_nums;//浏览量
	
	public String getBenefitsGoodsId() {
		return benefitsGoodsId;
	}

	public void setBenefitsGoodsId(String benefitsGoodsId) {
		this.benefitsGoodsId = benefitsGoodsId;
	}

	public String getBenefitsShopId() {
		return benefitsShopId;
	}

	public void setBenefitsShopId(String benefitsShopId) {
		this.benefitsShopId = benefitsShopId;
	}

	public String getBenefitsCover() {
		return benefitsCover;
	}

	public void setBenefitsCover(String benefitsCover) {
		this.benefitsCover = benefitsCover;
	}

	public String getBenefitsName() {
		return benefitsName;
	}

	public void setBenefitsName(String benefitsName) {
		this.benefitsName = benefitsName;
	}

	public String getBenefitsIntro() {
		return benefitsIntro;
	}

	public void setBenefitsIntro(String benefitsIntro) {
		this.benefitsIntro = benefitsIntro;
	}

	public String getBenefitsNums() {
		return benefitsNums;
	}

	public void setBenefitsNums(String benefitsNums) {
		this.benefitsNums = benefitsNums;
	}

	public String getBenefitsSaleNums() {
		return benefitsSaleNums;
	}

	public void setBenefitsSaleNums(String benefitsSaleNums) {
		this.benefitsSaleNums = benefitsSaleNums;
	}

	public String getBenefitsIsSelect() {
		return benefitsIsSelect;
	}

	public void setBenefitsIsSelect(String benefitsIsSelect) {
		this.benefitsIsSelect = benefitsIsSelect;
	}

	public String getBenefitsId() {
		return benefitsId;
	}

	public void setBenefitsId(String benefitsId) {
		this.benefitsId = benefitsId;
	}

	public String getBenefitsStatus() {
		return benefitsStatus;
	}

	public void setBenefitsStatus(String benefitsStatus) {
		this.benefitsStatus = benefitsStatus;
	}

	public String getBrows_nums() {
		return brows_nums;
	}

	public void setBrows_nums(String brows_nums) {
		this.brows_nums = brows_nums;
	}

	public String getBenefitsTimeDesc() {
		return benefitsTimeDesc;
	}

	public void setBenefitsTimeDesc(String benefitsTimeDesc) {
		this.benefitsTimeDesc = benefitsTimeDesc;
	}

}
