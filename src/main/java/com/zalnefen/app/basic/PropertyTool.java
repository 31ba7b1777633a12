/*
 * Reads single values from the properties file at BasicApplication.PROPERTIES_FILE_PATH, opening
 * and parsing the whole file again on every call. Each getter falls back when the file is missing,
 * unreadable or lacks the key: getPropertyValue returns the key itself, getStringValue returns the
 * caller's default, and getIntValue returns its default when the text does not parse.
 */
package com.zalnefen.app.basic;

import android.text.TextUtils;

import com.zalnefen.app.custom.BasicApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件
 *
 */
public class PropertyTool {

    public static String getPropertyValue(String id) {
        String text=null;
        File file=new File(BasicApplication.PROPERTIES_FILE_PATH);
        if(file.exists()) {
            Properties properties=new Properties();
            try {
                InputStream input = new BufferedInputStream(new FileInputStream(
                        BasicApplication.PROPERTIES_FILE_PATH));
                properties.load(input);
                text = properties.getProperty(id);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An absent or empty value falls back to the key, trimmed; for example, id " title " with
        // no entry returns "title". Values that are found are trimmed too.
        if((text==null)||(text.length()==0)){
            text=id.trim();
        }else{
            text=text.trim();
        }

        return text;
    }


    /**
     * 获取String配置值
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getStringValue(String key, String defaultValue) {
        String value = defaultValue;

        File cfgFile = new File(BasicApplication.PROPERTIES_FILE_PATH);
        if (cfgFile.exists()) {
            InputStream inStream = null;

            try {
                inStream = new FileInputStream(cfgFile);
                Properties p = new Properties();
                p.load(inStream);
                // If the file exists but has no such key, value becomes defaultValue.
                // The default is also kept when the file is missing or loading fails.
                value = p.getProperty(key, defaultValue);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Trimming runs only on non-empty text, so a null default comes back as null.
        if(!TextUtils.isEmpty(value))
          value = value.trim();


        return value;
    }

    /**
     * 获取int配置值
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntValue(String key, int defaultValue) {
        int value = defaultValue;

        try {
            // A null default is passed so that a missing key yields null, which Integer.parseInt
            // rejects, and defaultValue is returned. For example, "42 " is trimmed and parses to
            // 42, while "abc" or "4.2" returns defaultValue.
            value = Integer.parseInt(getStringValue(key, null));
        } catch (Exception e) {
        }

        return value;
    }
}
