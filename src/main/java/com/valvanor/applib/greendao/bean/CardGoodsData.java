package com.valvanor.applib.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 *表结构 卡片商品
 */
@Entity
public class CardGoodsData {
    @Id
    private long goodsId=0;//商品Id
    private long vendorId=0;//商铺Id
    private String goodsName="";//商品名
    private String goodsImage="";//商品头像
    private String goodsPrice="";//商品原价
    private int activityType;//活动类型
    private String activityPrice="";//商品活动价
    private String goodsMonthlySales="";//商品月售
    private int goodsSales=0;//商品销量
    private int goodsStatus=0;//商品是否上下架
    private String goodsBarcode="";//商品条形码
    private String verifyState="";//商品审核状态
    private String goodsAttr="";//商品规格
    private int goodsCount=0;//商品数量
    private String activityState="";//活动状态
    private int stock=0;//活动在售值
    private int buyLimit=0;//活动限购值
    private int auditState=0;//审核状态审核状态：0=未提交）1=审核中，2=审核通过，3=商家审核未通过，4=平台审核不通过 5=场地提交 6=场地通过 7=场地不通过
    private boolean checkStat=true;//选中状态 默认选中
    private Long upDataTime;//添加时间
    public CardGoodsData() {
    }
    @Generated(hash = 875060412)
    public CardGoodsData(long goodsId, long vendorId, String goodsName,
                         String goodsImage, String goodsPrice, int activityType,
                         String activityPrice, String goodsMonthlySales, int goodsSales,
                         int goodsStatus, String goodsBarcode, String verifyState,
                         String goodsAttr, int goodsCount, String activityState,
                         int stock, int buyLimit, int auditState, boolean checkStat, Long upDataTime) {
        this.goodsId = goodsId;
        this.vendorId = vendorId;
        this.goodsName = goodsName;
        this.goodsImage = goodsImage;
        this.goodsPrice = goodsPrice;
        this.activityType = activityType;
        this.activityPrice = activityPrice;
        this.goodsMonthlySales = goodsMonthlySales;
        this.goodsSales = goodsSales;
        this.goodsStatus = goodsStatus;
        this.goodsBarcode = goodsBarcode;
        this.verifyState = verifyState;
        this.goodsAttr = goodsAttr;
        this.goodsCount = goodsCount;
        this.activityState = activityState;
        this.stock = stock;
        this.buyLimit = buyLimit;
        this.auditState = auditState;
        this.checkStat = checkStat;
        this.upDataTime = upDataTime;
    }


    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsMonthlySales() {
        return goodsMonthlySales;
    }

    public void setGoodsMonthlySales(String goodsMonthlySales) {
        this.goodsMonthlySales = goodsMonthlySales;
    }

    public int getGoodsSales() {
        return goodsSales;
    }

    public void setGoodsSales(int goodsSales) {
        this.goodsSales = goodsSales;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsBarcode() {
        return goodsBarcode;
    }

    public void setGoodsBarcode(String goodsBarcode) {
        this.goodsBarcode = goodsBarcode;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public boolean getCheckStat() {
        return checkStat;
    }

    public void setCheckStat(boolean checkStat) {
        this.checkStat = checkStat;
    }

    public Long getUpDataTime() {
        return upDataTime;
    }

    public void setUpDataTime(Long upDataTime) {
        this.upDataTime = upDataTime;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    @Override
    public String toString() {
        return "CardGoodsData{" +
                "goodsId=" + goodsId +
                ", vendorId=" + vendorId +
                ", goodsName='" + goodsName + '\'' +
                ", goodsImage='" + goodsImage + '\'' +
                ", goodsPrice='" + goodsPrice + '\'' +
                ", activityType=" + activityType +
                ", activityPrice='" + activityPrice + '\'' +
                ", goodsMonthlySales='" + goodsMonthlySales + '\'' +
                ", goodsSales=" + goodsSales +
                ", goodsStatus=" + goodsStatus +
                ", goodsBarcode='" + goodsBarcode + '\'' +
                ", verifyState='" + verifyState + '\'' +
                ", goodsAttr='" + goodsAttr + '\'' +
                ", goodsCount=" + goodsCount +
                ", checkStat=" + checkStat +
                ", upDataTime=" + upDataTime +
                '}';
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(int buyLimit) {
        this.buyLimit = buyLimit;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }
}
