/*
 * Reads text files from the app's assets through App.getContext(), either joined into one string
 * or as a list of lines, and offers a bounded random integer and a two-decimal division helper.
 * isHidden builds on getStringFromAssets: it parses the JSON asset "hiddenkey.json" with Gson and
 * checks content against the comma-separated keys stored under "hiddenKey".
 */
package application.base.common.util;

import android.content.res.AssetManager;

import application.base.common.app.App;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @ClassName Util
 */
public class Util {

    /**
     * assets文件夹读取json文件
     */
    public static String getJson(String fileName) {
        // Lines are appended with no separator, so the line breaks are dropped; on an IOException
        // the trace is printed and whatever was read so far is returned, which may be an empty
        // string.
        StringBuilder stringBuilder = new StringBuilder();
        try
        {
            AssetManager assetManager = App.getContext().getAssets();
            BufferedReader bf = new BufferedReader(new
                    InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null)
            {
                stringBuilder.append(line);
            }
            bf.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static int getRandomInt(int minScope, int maxScope) {
        Random random = new Random();
        // nextInt's bound is exclusive, so the result lies in [minScope, maxScope): for (3, 7) it
        // is 3, 4, 5 or 6. If maxScope is not greater than minScope the bound is not positive and
        // nextInt throws IllegalArgumentException.
        return random.nextInt(maxScope-minScope)+minScope;
    }

    public static double getScore(double count, double sum) {
        // Double.toString gives BigDecimal the short decimal text (0.1 stays 0.1) instead of the
        // double's full binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(count));
        BigDecimal b2 = new BigDecimal(Double.toString(sum));
        // Rounds the quotient half up to two decimals, so count 2 and sum 3 give 0.67. A sum of
        // zero makes divide throw ArithmeticException.
        return b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Works the same way as getJson, but catches every Exception rather than only IOException.
     */
    public static String getStringFromAssets(String fileName){
        StringBuffer stringBuffer = new StringBuffer();
        try {
            InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public static ArrayList<String> getStringListFromAssets(String fileName){
        ArrayList<String> lines = new ArrayList<String>();
        try {
            InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Each line becomes its own entry without its terminator, so a file of n lines gives n
            // entries.
            while ((line = bufReader.readLine()) != null) {
                lines.add(line);
            }
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static boolean isHidden(String content){
        Gson gson = new Gson();
        // The asset is read again on every call. If the file or the "hiddenKey" entry is absent,
        // fromJson or split gets nothing to work on, and nothing here catches that.
        String file = Util.getStringFromAssets("hiddenkey.json");
        java.lang.reflect.Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> lmap = gson.fromJson(file, type);
        String value = lmap.get("hiddenKey");
        List<String> strings = Arrays.asList(value.split(","));
        // An exact match is tried first, then containment: with the keys "ab,cd", the content
        // "xaby" is hidden because it contains "ab".
        if(strings.contains(content)){
            return true;
        }
         for (String str:strings) {
             if(content.contains(str)){
                 return true;
             }
        }
        return false;
    }

}
