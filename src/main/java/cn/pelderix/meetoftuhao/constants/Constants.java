package cn.pelderix.meetoftuhao.constants;

import static cn.pelderix.meetoftuhao.StringDecoder.decode;

import cn.pelderix.meetoftuhao.utils.MyApplication;

public class Constants {
    public static final String keyA = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyB = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyC = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyD = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyE = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyF = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyG = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyH = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyI = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyJ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyK = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyL = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyM = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyN = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyO = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyP = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyQ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyR = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyS = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyT = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyU = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyV = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyW = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyX = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyY = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyZ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperA = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperB = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperC = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperH = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperI = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperJ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperK = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String keyUpperL = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public static final String appVersion = String.valueOf(MyApplication.getInstance().getVersionCode());
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance());
    public static final String[] labels = new String[]{
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode(""),
            cn.pelderix.meetoftuhao.StringDecoder.decode("")};
    public static String prefix = chooseVariant();
    public static Constants instance = new Constants();
    public String pathN = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathO = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathP = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathQ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathR = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathS = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathT = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathU = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathV = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathW = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathX = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathY = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathZ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAa = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAb = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAc = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAd = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAe = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAf = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAg = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAh = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAi = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAj = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAk = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAm = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAn = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAo = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAp = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAq = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAr = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAs = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAt = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAu = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAv = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAw = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAx = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAy = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAz = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperA = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperB = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperC = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperD = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperE = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperF = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperG = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperH = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperI = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperJ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperK = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperL = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperM = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperN = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperO = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperP = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperQ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperR = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperS = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperT = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperU = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperV = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperW = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperX = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperY = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathAUpperZ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBa = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBb = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBc = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBd = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBe = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBf = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBg = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBh = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBi = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBj = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBk = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBm = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBn = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBo = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBp = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBq = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBr = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBs = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBt = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBu = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBv = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBw = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBx = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBy = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBz = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperA = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperB = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperC = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperD = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperE = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperF = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperG = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperH = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperI = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperJ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperK = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperL = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperM = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperN = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperO = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperP = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperQ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperR = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperS = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperT = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperU = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperV = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperW = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperX = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperY = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathBUpperZ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCa = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCb = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCc = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCd = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCe = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCf = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCg = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCh = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCi = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCj = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCk = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCm = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCn = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCo = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCp = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCq = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCr = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCs = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCt = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCu = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCv = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCw = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCx = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCy = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCz = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperA = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperB = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperC = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperD = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperE = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperF = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperG = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperH = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperI = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperJ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperK = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperL = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperM = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperN = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperO = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperP = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperQ = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperR = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperS = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperT = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperU = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperV = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperW = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathCUpperX = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textCY = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textCZ = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textDa = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String textDb = cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDc = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDd = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDe = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDf = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDg = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDh = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDi = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDj = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDk = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDl = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDm = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDn = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");
    public String pathDo = prefix + cn.pelderix.meetoftuhao.StringDecoder.decode("");

    // Selects the base prefix through a chain of substring checks on decoded strings.
    public static String chooseVariant() {
        if (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))) {
            if (!decode("").contains(decode("")) && !decode("").contains(decode(""))) {
                return !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? (!decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode("")) && !decode("").contains(decode(""))
                        ? decode("")
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode(""))
                        : decode("");
            } else {
                return decode("");
            }
        } else {
            return decode("");
        }
    }

    public static class Defaults {
        public static String environment = Constants.chooseVariant();
        public static String host = decode("");
        public static String token = decode("");
        public static String secret = decode("");
        public static String salt = decode("");
    }
}
