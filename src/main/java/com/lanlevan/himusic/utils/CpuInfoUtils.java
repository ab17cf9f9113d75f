/*
 * Lazily reads CPU facts (hardware name, core count, cpu0 min/max frequency) and caches each one
 * in a public field after the first successful read. isLowCpu calls every getter, logs the results
 * and always returns true. The frequency getters read sysfs files through readSystemFile.
 */
package com.lanlevan.himusic.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfoUtils {
    private static CpuInfoUtils cpuInfoUtils;
    /**
     * Empty strings and -1 mean "not read yet". A failed read leaves the field empty, so the next
     * call tries again.
     */
    public String  cpuModel = "";
    public int cpuCores = -1;
    public String  cpuMaxFreq = "";
    public String  cpuMinFreq = "";
    public String    gpuName = "";
    public String    gpuVersion = "";


 public static CpuInfoUtils getInstance(){
     if(cpuInfoUtils==null){
         cpuInfoUtils = new CpuInfoUtils();
     }
     return cpuInfoUtils;
 }



    //记录 cpu 信息，固定返回 true
    public boolean isLowCpu(){
     String model= getCpuModel();
     int cores = getCpuCores();
     String minFreq = getCpuMinFreq();
     String maxFreq = getCpuMaxFreq();

        LogUtils.d("cpu","model:"+model+",cores:"+cores+",minFreq:"+minFreq+",maxFreq:"+maxFreq);

        return true;

    }


    public String getCpuModel(){
         if(TextUtils.isEmpty(cpuModel)){
             cpuModel = android.os.Build.HARDWARE;
         }
         return cpuModel;
    }

    public int getCpuCores(){
        if(cpuCores == -1){
            cpuCores = Runtime.getRuntime().availableProcessors();
        }
        return cpuCores;
    }

    public String getCpuMaxFreq(){
        if(TextUtils.isEmpty(cpuMaxFreq)){
            // The kernel reports this file's value in kHz, and it is kept as the raw text read.
            cpuMaxFreq = readSystemFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        }
        return cpuMaxFreq;
    }

    public String getCpuMinFreq(){
        if(TextUtils.isEmpty(cpuMinFreq)){
            cpuMinFreq = readSystemFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        }
        return cpuMinFreq;
    }


    private String readSystemFile(final String fileName) {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileName));
            // Lines are joined without separators. For these single-line files the result is just
            // the number text.
            while((line=reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException ex) {
            // Errors are only printed, so a missing or unreadable file gives an empty string, or
            // whatever was read before the failure.
            ex.printStackTrace();
        }

        return stringBuilder.toString();
    }


}
