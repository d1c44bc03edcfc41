/*
 * Holds one user's profile, account and state values as a serializable bean. Most fields can be
 * reached through several getter and setter names, and all the names for a field read or write
 * that same field, so a value written under one name comes back under every other name for it. For
 * example, setJob, setImageUrl and r all write avatar, and getAvatar, getHeadUrl and getJob all
 * return it. Each of the three goods setters assigns both public maps to one instance.
 * getProfileSnapshot joins a fixed set of profile fields into one string. No accessor validates
 * its value, so nulls pass straight through.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {

    /**
     * A fixed stream version for Java serialization; changing it makes users serialized before the
     * change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public, and assigned together with goodsMap by setGoods, setGoodsMap and
     * a(ConcurrentHashMap), so both names share one map; assigning either field directly leaves
     * the other one pointing at the old map.
     */
    public ConcurrentHashMap<Integer, Goods> goods;
    public ConcurrentHashMap<Integer, Goods> goodsMap;

    /**
     * Written by setUserId, setAccountId, setId and i(Long), and read by getUserId and getId.
     */
    private Long userId;
    /**
     * Read through getNickname, getNickName, getIntro, getName and getDisplayName, and written
     * through setNickname, setIntro, setName and q, so a value passed to setIntro replaces the
     * nickname.
     */
    private String nickname;
    /**
     * Shared by the sex, gender and login type accessors and by j(Integer): after setLoginType(2),
     * getGender() returns 2.
     */
    private Integer sex;
    /**
     * Also returned by getVipType and written by setVipType and i(Integer).
     */
    private Integer age;
    /**
     * Target of seven setters, among them setJob and setImageUrl; getJob returns whatever avatar
     * holds.
     */
    private String avatar;
    /**
     * Returned by both getOriginalHeadUrl and getCompany.
     */
    private String originalHeadUrl;
    private String signature;
    /**
     * Also read by getProvince and written by setProvince and i(String), so setting a province
     * overwrites the birthday.
     */
    private String birthday;
    /**
     * Also read by getHometownCity and written by j(String).
     */
    private String city;
    /**
     * Read by getHometown, getHometownProvince and getConstellation, and written by setHometown
     * and m(String).
     */
    private String hometown;
    private String zodiac;
    /**
     * getBackgroundUrl and getLanguage both return this field.
     */
    private String provinceCode;
    /**
     * Reached only through getCoverUrl and setCoverUrl; getCityCode reads maritalStatus, not this
     * field.
     */
    private String cityCode;
    /**
     * Also read by getDistrictCode and getLabelIndex; e(int) boxes its argument into this field.
     */
    private Integer temperament;
    /**
     * getCityCode returns this field.
     */
    private Integer maritalStatus;
    /**
     * getBloodType returns this field.
     */
    private String occupation;
    private String interest;
    /**
     * getTag returns this field.
     */
    private String oftenPlace;
    /**
     * Stored as a Double. setHeight(int) and h(Integer) convert through Double.valueOf, so
     * setHeight(170) stores 170.0, while h(null) throws NullPointerException when the Integer is
     * unboxed.
     */
    private Double height;
    private Double weight;
    private Integer education;
    private Integer level;
    private Integer vipLevel;
    private Integer photoCount;
    private Integer fansCount;
    private Integer followCount;
    private Double balance;
    /**
     * A primitive, so b(Double) unboxes its argument and b(null) throws NullPointerException; it
     * is 0.0 until set.
     */
    private double charmValue;
    /**
     * getPointBalance and getMoneyBalance also return this field.
     */
    private Double latitude;
    /**
     * getCoins and getCoinBalance return this field, and setCoins and setCoinCount write it, so
     * setting coins replaces the longitude. Passing a long through double loses precision above
     * 2^53: setCoins(9007199254740993L) stores 9007199254740992.0.
     */
    private Double longitude;
    /**
     * getAltitude and e(Double) also reach this field.
     */
    private Double distance;
    private String motto;
    private String contact;
    private String remark;
    private Long vipExpireTime;
    private Long identityAuthTime;
    private Long studentAuthTime;
    private Long carAuthTime;
    private Long houseAuthTime;
    private String vipEndTime;
    private Integer onlineState;
    private Integer authState;
    private Integer vipState;
    private Integer score;
    private Double replyAmount;
    private Integer followState;
    /**
     * Shared by the greet, say-hello and age group accessors and by d(int): after setAgeGroup(3),
     * getSayHelloState() returns 3.
     */
    private Integer greetState;
    /**
     * Read only through getGrade.
     */
    private Integer charmLevel;
    private Integer wealthLevel;
    /**
     * Read only through getCredit.
     */
    private Integer creditLevel;
    private Integer verifyState;
    private Integer cityId;
    private long lastLoginTime;
    private Long registerTime;
    private Integer likeCount;
    private Integer visitCount;
    private Integer rank;
    /**
     * Read by getKey and getUserKey, and written by setToken and setKey.
     */
    private String token;
    private String extra;
    private String account;
    private String authInfo;
    private String authImageUrl;
    private String phone;
    private Integer videoHeadState;
    /**
     * Starts at 0, so getUserType and getAccountType return 0 rather than null until setType is
     * called; setType(null) makes both return null.
     */
    private Integer type = 0;
    private Integer state;
    private String realName;
    private Long primaryGold;
    private Long secondaryGold;
    private Double maxAmount;
    private Double minAmount;
    private Long appointmentId;
    private Integer guardLevel;
    private Integer imageState;
    /**
     * A primitive, so getInviteState returns 0 when the value was never set.
     */
    private int inviteState;
    /**
     * A primitive, so getCarLevel returns 0 when the value was never set.
     */
    private int carLevel;
    private String inviteCode;
    private Integer limitStatus;
    /**
     * A primitive, so isFirstLogin returns false by default.
     */
    private boolean firstLogin;

    public Long getUserId() {
        return userId;
    }

    public Long getId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setAccountId(Long userId) {
        this.userId = userId;
    }

    public void setId(Long userId) {
        this.userId = userId;
    }

    /**
     * One of three overloads of i, chosen by the static argument type: Long sets userId, Integer
     * sets age and String sets birthday. A bare null argument matches all three and does not
     * compile, so pass a typed variable.
     */
    public void i(Long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickName() {
        return nickname;
    }

    public String getIntro() {
        return nickname;
    }

    public String getName() {
        return nickname;
    }

    public String getDisplayName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIntro(String nickname) {
        this.nickname = nickname;
    }

    public void setName(String nickname) {
        this.nickname = nickname;
    }

    public void q(String nickname) {
        this.nickname = nickname;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getGender() {
        return sex;
    }

    public Integer getLoginType() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setGender(Integer sex) {
        this.sex = sex;
    }

    public void setLoginType(Integer sex) {
        this.sex = sex;
    }

    /**
     * j picks its field by argument type: Integer sets sex and String sets city.
     */
    public void j(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getVipType() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setVipType(Integer age) {
        this.age = age;
    }

    public void i(Integer age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String getHeadUrl() {
        return avatar;
    }

    public String getHeadImg() {
        return avatar;
    }

    public String getJob() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarUrl(String avatar) {
        this.avatar = avatar;
    }

    public void setHeadUrl(String avatar) {
        this.avatar = avatar;
    }

    public void setHeadImg(String avatar) {
        this.avatar = avatar;
    }

    public void setJob(String avatar) {
        this.avatar = avatar;
    }

    public void setImageUrl(String avatar) {
        this.avatar = avatar;
    }

    public void r(String avatar) {
        this.avatar = avatar;
    }

    public String getOriginalHeadUrl() {
        return originalHeadUrl;
    }

    public String getCompany() {
        return originalHeadUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void g(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setProvince(String birthday) {
        this.birthday = birthday;
    }

    public void i(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public String getHometownCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The String overload of j sets city, not sex.
     */
    public void j(String city) {
        this.city = city;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHometownProvince() {
        return hometown;
    }

    public String getConstellation() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void m(String hometown) {
        this.hometown = hometown;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void f(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getBackgroundUrl() {
        return provinceCode;
    }

    public String getLanguage() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCoverUrl() {
        return cityCode;
    }

    public void setCoverUrl(String cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getTemperament() {
        return temperament;
    }

    public Integer getDistrictCode() {
        return temperament;
    }

    public Integer getLabelIndex() {
        return temperament;
    }

    public void setTemperament(Integer temperament) {
        this.temperament = temperament;
    }

    /**
     * Takes a primitive, so e(5) binds here and sets temperament. e(Integer.valueOf(5)) sets
     * followCount instead, and e(5L) boxes to Long and sets identityAuthTime.
     */
    public void e(int temperament) {
        this.temperament = temperament;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public Integer getCityCode() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getBloodType() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void k(String occupation) {
        this.occupation = occupation;
    }

    public String getInterest() {
        return interest;
    }

    public String getHobby() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setHobbies(String interest) {
        this.interest = interest;
    }

    public void l(String interest) {
        this.interest = interest;
    }

    public String getOftenPlace() {
        return oftenPlace;
    }

    public String getTag() {
        return oftenPlace;
    }

    public void setOftenPlace(String oftenPlace) {
        this.oftenPlace = oftenPlace;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Integer getEducation() {
        return education;
    }

    public void setEducation(Integer education) {
        this.education = education;
    }

    /**
     * Takes an Integer object, so d(3) with a plain int does not reach this method; it binds to
     * d(int), which sets greetState.
     */
    public void d(Integer education) {
        this.education = education;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void m(Integer level) {
        this.level = level;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public Integer getMemberLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setMemberLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * k picks its field by argument type: Integer sets vipLevel and String sets occupation.
     */
    public void k(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPhotoCount(Integer photoCount) {
        this.photoCount = photoCount;
    }

    public void f(Integer photoCount) {
        this.photoCount = photoCount;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public Integer getFansNum() {
        return fansCount;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public void g(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public Integer getFollowsCount() {
        return followCount;
    }

    public Integer getFavorCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public void e(Integer followCount) {
        this.followCount = followCount;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     * a picks its field by argument type: Double sets balance, Integer sets vipState and a
     * ConcurrentHashMap sets both goods maps.
     */
    public void a(Double balance) {
        this.balance = balance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * c picks its field by argument type: Double sets latitude, String sets contact and Integer
     * sets onlineState.
     */
    public void c(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void d(Double longitude) {
        this.longitude = longitude;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getAltitude() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void e(Double distance) {
        this.distance = distance;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void d(String motto) {
        this.motto = motto;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void c(String contact) {
        this.contact = contact;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void h(String remark) {
        this.remark = remark;
    }

    public void setVipExpireTime(Long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    /**
     * Takes a Long, so d(5L) sets vipExpireTime, while d(5.0) boxes to Double and sets longitude.
     */
    public void d(Long vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setIdentityAuthTime(Long identityAuthTime) {
        this.identityAuthTime = identityAuthTime;
    }

    public void e(Long identityAuthTime) {
        this.identityAuthTime = identityAuthTime;
    }

    public void setStudentAuthTime(Long studentAuthTime) {
        this.studentAuthTime = studentAuthTime;
    }

    public void f(Long studentAuthTime) {
        this.studentAuthTime = studentAuthTime;
    }

    public void setCarAuthTime(Long carAuthTime) {
        this.carAuthTime = carAuthTime;
    }

    public void g(Long carAuthTime) {
        this.carAuthTime = carAuthTime;
    }

    public void setHouseAuthTime(Long houseAuthTime) {
        this.houseAuthTime = houseAuthTime;
    }

    /**
     * h picks its field by argument type: Long sets houseAuthTime, String sets remark and Integer
     * sets height. A plain int such as h(5) boxes to Integer and sets the height to 5.0.
     */
    public void h(Long houseAuthTime) {
        this.houseAuthTime = houseAuthTime;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public Integer getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(Integer onlineState) {
        this.onlineState = onlineState;
    }

    public void setOnlineStatus(Integer onlineState) {
        this.onlineState = onlineState;
    }

    public void c(Integer onlineState) {
        this.onlineState = onlineState;
    }

    public Integer getAuthState() {
        return authState;
    }

    public void setAuthState(Integer authState) {
        this.authState = authState;
    }

    public void b(Integer authState) {
        this.authState = authState;
    }

    public void setVipState(Integer vipState) {
        this.vipState = vipState;
    }

    public void a(Integer vipState) {
        this.vipState = vipState;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setReplyAmount(Double replyAmount) {
        this.replyAmount = replyAmount;
    }

    public void setFollowState(Integer followState) {
        this.followState = followState;
    }

    public Integer getGreetState() {
        return greetState;
    }

    public Integer getSayHelloState() {
        return greetState;
    }

    public void setGreetState(Integer greetState) {
        this.greetState = greetState;
    }

    /**
     * Binds to a plain int argument, so d(3) sets greetState and not education, which needs an
     * Integer object.
     */
    public void d(int greetState) {
        this.greetState = greetState;
    }

    public Integer getGrade() {
        return charmLevel;
    }

    public void setCharmLevel(Integer charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setWealthLevel(Integer wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public Integer getCredit() {
        return creditLevel;
    }

    public void setCreditLevel(Integer creditLevel) {
        this.creditLevel = creditLevel;
    }

    public void setVerifyState(Integer verifyState) {
        this.verifyState = verifyState;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Long registerTime) {
        this.registerTime = registerTime;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getKey() {
        return token;
    }

    public String getUserKey() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String token) {
        this.token = token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getAuthImageUrl() {
        return authImageUrl;
    }

    public void setAuthImageUrl(String authImageUrl) {
        this.authImageUrl = authImageUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getVideoHeadState() {
        return videoHeadState;
    }

    public void setVideoHeadState(Integer videoHeadState) {
        this.videoHeadState = videoHeadState;
    }

    public Integer getUserType() {
        return type;
    }

    public Integer getAccountType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Double getCoins() {
        return longitude;
    }

    public Double getCoinBalance() {
        return longitude;
    }

    public Double getPointBalance() {
        return latitude;
    }

    public Double getMoneyBalance() {
        return latitude;
    }

    public void setPrimaryGold(Long primaryGold) {
        this.primaryGold = primaryGold;
    }

    public void setSecondaryGold(Long secondaryGold) {
        this.secondaryGold = secondaryGold;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    public Double getMinAmount() {
        return minAmount;
    }

    public Long getAppointmentId() {
        return appointmentId;
    }

    public void setGuardLevel(Integer guardLevel) {
        this.guardLevel = guardLevel;
    }

    public void setImageState(Integer imageState) {
        this.imageState = imageState;
    }

    public Integer getAgeGroup() {
        return greetState;
    }

    public void setAgeGroup(Integer greetState) {
        this.greetState = greetState;
    }

    public int getInviteState() {
        return inviteState;
    }

    public int getCarLevel() {
        return carLevel;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInvitationCode() {
        return inviteCode;
    }

    public Integer getLimitStatus() {
        return limitStatus;
    }

    /**
     * The chained assignment stores the same reference in goodsMap and then in goods; passing null
     * clears both.
     */
    public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
        this.goods = this.goodsMap = goodsMap;
    }

    public void setGoods(ConcurrentHashMap<Integer, Goods> goods) {
        this.goods = this.goodsMap = goods;
    }

    public void a(ConcurrentHashMap<Integer, Goods> goods) {
        this.goods = this.goodsMap = goods;
    }

    /**
     * Chosen over setHeight(Double) for an int argument, so setHeight(170) stores 170.0, while
     * setHeight(170.5) boxes to Double and uses the other overload.
     */
    public void setHeight(int height) {
        this.height = Double.valueOf(height);
    }

    public void h(Integer height) {
        this.height = Double.valueOf(height);
    }

    public void setCharmValue(double charmValue) {
        this.charmValue = charmValue;
    }

    public void b(Double charmValue) {
        this.charmValue = charmValue;
    }

    public void setCoins(long coins) {
        this.longitude = Double.valueOf(coins);
    }

    public void setCoinCount(Integer coins) {
        this.longitude = Double.valueOf(coins);
    }

    /**
     * Lists twelve fields in a fixed order through List.toString, and nulls print as "null". With
     * sex 1, height 170.0 and city "x" and all else null, the result is "[1, null, null, null,
     * null, 170.0, null, null, null, x, null, null]".
     */
    public String getProfileSnapshot() {
        return Arrays.asList(sex, birthday, signature, temperament, maritalStatus, height, weight,
                occupation, hometown, city, interest, oftenPlace).toString();
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
