/*
 * Converts map sheet designations between the GJB 2008 form and the GB 2012 form, in both
 * directions, for the 1:1,000,000 sheet and smaller scales down to 1:10,000. gjb2Gb picks a
 * converter from the length of the first digit run. gb2Gjb picks one from the scale letter seven
 * characters from the end, or from a short total length. Each returns "" when no case matches. The
 * finer-scale converters reduce a designation to its parent sheet, convert that with the next
 * coarser converter, and then rebuild the row, column or quadrant part, so every path ends in the
 * 1:1,000,000 methods that share the gb1mRowList letter table.
 */
package com.zalnefen.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SheetDesignationGJbChangeTools {

    /**
     * The one shared instance; the private constructor makes getInstance the only way to reach it.
     */
    private static SheetDesignationGJbChangeTools INSTANCE = new SheetDesignationGJbChangeTools();

    private SheetDesignationGJbChangeTools(){

    }

    public static SheetDesignationGJbChangeTools getInstance(){
        return INSTANCE;
    }

    //国军标产品标准图幅代号转国标产品标准图幅代号
    public String gjb2Gb(String gjbName){
        // The first digit run decides the scale: "N015003" gives "015003", six digits, so the
        // 1:250,000 branch, while a name with no digits falls through to "".
        String gjb = getNumbers(gjbName);
        // 按1:1 000 000 图幅
        if(gjb.length() == 4){
            return gjb2008ToGb20121m(gjbName);
        }
        // 按1：500 000和1：250 000和1：100 000  5,6,7
        else if(gjb.length()>=5 && gjb.length()<=7){
            return gjb2008ToGb2012500k250k100k(gjbName);
        }
        // 按1：50 000 和1：25 000 和1：10 000  8 9 10
        else if(gjb.length()>=8 && gjb.length()<=10){
            return gjb2008ToGb201250k25k10k(gjbName);
        }
        return "";
    }

    //国标产品标准图幅代号转国军标产品标准图幅代号
    public String gb2Gjb(String gbName, String gjbNo){
        // 按1：500 000 到 1：10 000 图幅（比例尺代码 B~G）
        if(gbName.length() > 7){
            // sign is the scale letter just before the six-digit row and column block; any other
            // letter, or a length of 5 to 7, returns "".
            String sign = gbName.substring(gbName.length()-7, gbName.length()-6);
            if(sign.contains("B") || sign.contains("C") || sign.contains("D")){
                return gb2012ToGjb2008500k250k100k(gbName, gjbNo);
            }
            else if(sign.contains("E") || sign.contains("F") || sign.contains("G")){
                return gb2012ToGjb200850k25k10k(gbName, gjbNo);
            }
        }
        // 按1 :1 000 000图幅
        else if( gbName.length()>=3 && gbName.length()<=4){
            return gb2012ToGjb20081m(gbName, gjbNo);
        }
        return "";
    }


    public String getNumbers(String content){
        // Returns only the first digit run and ignores anything after it; with no digits the
        // result is "".
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    // GJB2008 按 1：1 000 000 图幅代号转GB2012 1：1 000 000图幅
    public String gjb2008ToGb20121m(String gjbName){
        String gb20121mName;
        String font = "";
        // The two characters before the last two are the 1-based row, mapped to a letter through
        // gb1mRowList, and the last two are kept as the column, so "N0150" becomes "A50". A row of
        // 0 or above 22 throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        int intNo = Integer.valueOf(gjbName.substring(gjbName.length()-4, gjbName.length()-2));
        String behind = gjbName.substring(gjbName.length()-2, gjbName.length());
        gb20121mName = gb1mRowList[intNo-1]+ behind;
        // Only an "S" directly before the four digits becomes a prefix, so "S0150" gives "SA50"
        // and an "N" is dropped.
        if(gjbName.length() > 4){
            String sign = gjbName.substring(gjbName.length()-5,gjbName.length()-4);
            if(sign.equals("S")){
                font = "S";
            }
        }
        return font +gb20121mName;
    }

    // GJB2008 按500000和250000和100000图幅代号 转 GB2012图幅代号
    public String gjb2008ToGb2012500k250k100k(String gjbName){
        String gb2012500k250k100kName;

        String proportion = "";
        String bcd="";
        // optionNo is the count of sub-sheet columns per row at each scale: 2, 4 or 12.
        int optionNo = 0;
        String gjb = getNumbers(gjbName);
        // 1 ：500 000
        if(gjb.length() == 5){
            proportion = "B";
            optionNo = 2;
        }
        // 1 ：250 000
        else if(gjb.length() == 6){
            proportion = "C";
            optionNo = 4;
        }
        // 1 ：100 000
        else if(gjb.length() == 7){
            proportion = "D";
            optionNo=12;
        }else{
            return "";
        }
        // no is minus the number of sub-sheet digits, so behind is the 1:1,000,000 designation and
        // intNo is the trailing sub-sheet number; this relies on the digits ending the name.
        int no = 4-gjb.length();
        String behind =  gjbName.substring(0, gjbName.length()+no);
        int intNo = Integer.valueOf(gjbName.substring(gjbName.length()+no, gjbName.length()));
        String gb20121mName = gjb2008ToGb20121m(behind);
        String zero = "";

        // Splits the 1-based sub-sheet number into a row and a column. The row is intNo / optionNo
        // rounded up; the column is the remainder, or optionNo when the remainder is zero. With 4
        // columns, 3 gives row 1 column 3 and 8 gives row 2 column 4.
        if(intNo % optionNo == 0){
            zero = (intNo / optionNo)+"";
            bcd = optionNo+"";
        }else{
            zero = ((intNo / optionNo) + 1) + "";
            bcd = intNo % optionNo+"";
        }
        String finalZero = "";
        // Left-pads to three digits and never truncates, so "N015003" ends as "A50C001003".
        for(int i = 0; i<3-zero.length(); i++){
            finalZero = finalZero+"0";
        }
        zero = finalZero+zero;
        String finalBcd = "";
        for (int j = 0; j < 3-bcd.length(); j++) {
            finalBcd = finalBcd + "0";
        }
        bcd = finalBcd+bcd;

        gb2012500k250k100kName = gb20121mName +proportion+ zero + bcd;
        return gb2012500k250k100kName;
    }

    // GJB2008 按50000和25000和10000图幅代号 转 GB2012图幅代号
    public String gjb2008ToGb201250k25k10k(String gjbName){

        String ROC = "";
        // 1 ：50 000
        String gjb = getNumbers(gjbName);
        String gb;
        String proportion;
        if(gjb.length() == 8){
            proportion = "E";
        }
        // 1 ：25 000
        else if(gjb.length() == 9){
            proportion = "F";
        }
        // 1 ：10 000
        else if(gjb.length() == 10){
            proportion = "G";
        }else {
            return "";
        }
        // The last digit is the quadrant within the parent sheet. For 1:50,000 the parent is a
        // 1:100,000 sheet; otherwise it is converted recursively, so 10 digits step down through 9
        // and 8.
        String behind =  gjbName.substring(0, gjbName.length()-1);
        if(proportion.equals("E")){
            gb =  gjb2008ToGb2012500k250k100k(behind);
        }else{
            gb =  gjb2008ToGb201250k25k10k(behind);
        }
        int no = 7;
        // The parent GB result ends in a scale letter plus six digits; removing those seven leaves
        // the 1:1,000,000 part.
        String gb201250k25k10kName = gb.substring(0, gb.length()-no);
        int ROCNo = Integer.valueOf(gb.substring(gb.length()-6, gb.length()-3));
        int behindNumber = Integer.valueOf(gb.substring(gb.length()-3, gb.length()));
        int gbFrontBack = Integer.valueOf(gjbName.substring(gjbName.length()-1, gjbName.length()));

        String gbROCNo = "";
        String gbBehindNo = "";
        // 判断GB2012号的 行号 列号
        if(gbFrontBack == 1){
            // 行号 = 行号*2 - 1
            gbROCNo = ""+(ROCNo*2 - 1);
            // 列号 = 列号*2 - 1
            gbBehindNo = ""+(behindNumber*2 - 1);
        }else if(gbFrontBack == 2){
            gbROCNo = ""+(ROCNo*2 - 1);
            gbBehindNo = ""+(behindNumber*2);
        }else if(gbFrontBack == 3){
            gbROCNo = ""+(ROCNo*2);
            gbBehindNo = ""+(behindNumber*2 - 1);
        }else {
            gbROCNo = ""+(ROCNo*2);
            gbBehindNo = ""+(behindNumber*2);
        }
        String finalROCNo = "";
        for(int i = 0; i<3-gbROCNo.length(); i++){
            finalROCNo = finalROCNo+"0";
        }
        gbROCNo = finalROCNo+gbROCNo;

        String finalBehindNo = "";
        for(int i = 0; i<3-gbBehindNo.length(); i++){
            finalBehindNo = finalBehindNo+"0";
        }
        gbBehindNo = finalBehindNo+gbBehindNo;
        // 组成GB2012号
        ROC = gb201250k25k10kName + proportion + gbROCNo + gbBehindNo;

        return ROC;
    }

    // GB2012 EL 按 1 :1 000 000图幅 转 gjb2008
    public String gb2012ToGjb20081m(String gb2012, String item){
        String gbGB2008Name;
        // item is prepended unchanged; the letter three characters from the end is the row and the
        // last two characters are the column.
        String behind = gb2012.substring(gb2012.length()-2, gb2012.length());
        String behindNo = "";
        String font = "";
        String preOf1mSheet = "";
        int intNo = 0;
        // 设置纬度转 经度 1:1 000 000图的经度 序号
        for(int i = 0; i < gb1mRowList.length; i++){
            preOf1mSheet = gb2012.substring(gb2012.length()-3, gb2012.length()-2);
            if (preOf1mSheet.equals(gb1mRowList[i])){
                intNo = i;
                break;
            }
        }
        // The table index becomes the 1-based row, padded to two digits.
        intNo = intNo + 1;
        if( intNo < 10){
            behindNo = "0" + intNo;
        }else{
            behindNo = intNo + "";
        }
        gbGB2008Name = behindNo+behind;
        // Only an "S" before the row letter gives "S"; otherwise "N". So "A50" with an empty item
        // returns "N0150".
        if(gb2012.length() > 3){
            String sign = gb2012.substring(gb2012.length()-4,gb2012.length()-3);
            if(sign.equals("S")){
                font = "S";
            }else{
                font = "N";
            }
        }else{
            font = "N";
        }
        return item +font +gbGB2008Name;
    }

    // GB2012 按 500000和250000和100000图幅代号 转 GJB2008图幅代号
    public String gb2012ToGjb2008500k250k100k(String gb2012, String item){
        String gbGB2008Name;
        String proportion = "";
        int mul = 0;
        // 1 ：500 000
        if(gb2012.substring(gb2012.length()-7, gb2012.length()-6).equals("B")){
            proportion = "1";
            mul = 2;
        }
        // 1 ：250 000
        else if(gb2012.substring(gb2012.length()-7, gb2012.length()-6).equals("C")){
            proportion = "2";
            mul = 4;
        }
        // 1 ：100 000
        else if(gb2012.substring(gb2012.length()-7, gb2012.length()-6).equals("D")){
            proportion = "3";
            mul=12;
        }else{
            return "";
        }
        int zero = Integer.valueOf(gb2012.substring(gb2012.length()-6, gb2012.length()-3));
        int behind = Integer.valueOf(gb2012.substring(gb2012.length()-3, gb2012.length()));

        String gb2012Name = gb2012ToGjb20081m(gb2012.substring(0, gb2012.length()-7), item);
        String gjb2008Name = "";

        // Sub-sheets count row by row as mul*(row-1)+column. "A50C001003" gives 4*0+3 = 3, padded
        // to "03", so "N015003". Row 2 column 5 at 1:100,000 gives "017".
        if(proportion.equals("1")){
            gbGB2008Name = (mul * (zero-1)) + behind + "";
            gjb2008Name = gb2012Name +gbGB2008Name;
        }else{
            gbGB2008Name = (mul * (zero-1)) + behind + "";
            String finalBehindNo = "";
            // proportion also serves as the padded width: 2 digits for 1:250,000 and 3 for
            // 1:100,000.
            for(int i = 0; i<Integer.valueOf(proportion)-gbGB2008Name.length(); i++){
                finalBehindNo = finalBehindNo+"0";
            }
            gbGB2008Name = finalBehindNo+gbGB2008Name;
            gjb2008Name = gb2012Name+gbGB2008Name;
        }

        return gjb2008Name;
    }
    // GB2012 按 50000和25000和10000图幅代号 转 GJB2008图幅代号
    public String gb2012ToGjb200850k25k10k(String gb2012, String item){

        String proportion = "";
        String gbROCNo = "";
        String behindNo ="";
        String gbGB2008Name = "";
        String count = "";
        try {
            // 1 ：50 000
            if(gb2012.substring(gb2012.length()-7, gb2012.length()-6).equals("E")){
                proportion = "D";
            }
            // 1 ：25 000
            else if(gb2012.substring(gb2012.length()-7, gb2012.length()-6).equals("F")){
                proportion = "E";
            }
            // 1 ：10 000
            else if(gb2012.substring(gb2012.length()-7, gb2012.length()-6).equals("G")){
                proportion = "F";
            }else {
                return "";
            }
            int zero = Integer.valueOf(gb2012.substring(gb2012.length()-6, gb2012.length()-3));
            int behind = Integer.valueOf(gb2012.substring(gb2012.length()-3, gb2012.length()));
            String gb2012Name = gb2012.substring(0, gb2012.length()-7);

            int ROCNo;
            int bcdNo;
            // Reverses the quadrant split: the parent row and column are halves rounded up, and
            // parity gives the quadrant (odd-odd 1, odd-even 2, even-odd 3, even-even 4).
            if(zero%2 == 0 && behind%2 == 0){
                // 4 图幅
                count = "4";
                ROCNo = zero/2;
                bcdNo = behind/2;
            }else if(zero%2 == 0 && behind%2 != 0){
                // 3 图幅
                count = "3";
                ROCNo = zero/2;
                bcdNo = (behind+1)/2;
            }else if(zero%2 != 0 && behind%2 == 0){
                // 2 图幅
                count = "2";
                ROCNo = (zero+1)/2;
                bcdNo = behind/2;
            }else {
                // 1 图幅
                count = "1";
                ROCNo = (zero+1)/2;
                bcdNo = (behind+1)/2;
            }
            // behindNo holds the padded parent row and gbROCNo the padded parent column.
            behindNo = ROCNo+"";
            String finalBehindNo = "";
            for(int i = 0; i<3-behindNo.length(); i++){
                finalBehindNo = finalBehindNo+"0";
            }
            behindNo = finalBehindNo+behindNo;

            gbROCNo = bcdNo+"";
            String finalROCNo = "";
            for(int i = 0; i<3-gbROCNo.length(); i++){
                finalROCNo = finalROCNo+"0";
            }
            gbROCNo = finalROCNo+gbROCNo;
            String gbStr = gb2012Name+proportion+behindNo+gbROCNo;
            // 1 ：50 000
            if(proportion.equals("D")){
                gbGB2008Name = gb2012ToGjb2008500k250k100k(gbStr, item)+count ;
            }else{
                gbGB2008Name = gb2012ToGjb200850k25k10k(gbStr, item)+count ;
            }
        } catch (NumberFormatException e) {
            // A non-numeric row or column ends here with "", because gbGB2008Name is only set
            // after parsing succeeds.
            e.printStackTrace();
        }
        return gbGB2008Name;
    }

    /**
     * 赋值所有1m图的行号列表
     */
    public String[] gb1mRowList = {"A","B", "C", "D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V"};

}
