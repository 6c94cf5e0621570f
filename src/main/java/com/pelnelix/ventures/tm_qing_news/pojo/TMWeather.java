/*
 * Gson decodes the nested JSON data.weather.now_weather into three static nested classes, one for
 * each level, ending in the temperature and weather strings.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The weather of an area.
 */
public class TMWeather {
    /**
     * Any missing level stays null, so readers must check each step.
     */
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        @SerializedName("weather")
        public Weather weather;
    }

    public static class Weather {
        @SerializedName("now_weather")
        public NowWeather nowWeather;
    }

    public static class NowWeather {
        @SerializedName("temperature")
        public String temperature;
        @SerializedName("weather")
        public String weather;
    }
}
