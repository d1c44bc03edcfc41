package cn.pelderix.meetoftuhao.bean;

public class CreateDate {

    public String theme;
    public String title;
    public String content;
    public String dateTime;
    public String place;
    public String province;
    public String city;
    public String district;
    public int payMode;
    public int gender;
    public double cost;
    public String contact;
    public String requirement;
    public int duration;
    public String remark;
    public double latitude;
    public double longitude;
    public long targetId;
    public double payMoney;
    public double deductibleMoney;
    public String imageId;
    public int category;
    public long placeId;
    public int dateType;
    public int timeType;
    public String dateText;
    public String address;
    public String dateTypeName;
    public int payType;
    public int byCar;
    public String picUrl;
    public String uploadId;
    public String picKey;
}
