/*
 * Wraps one city's weather report. Every value, temperature included, is a display string, so
 * nothing here can be used numerically without parsing. result can be null until filled in.
 */
package com.zennovex.peng.bean.response;

/**
 * 城市天气：天气现象、温度、风、湿度（均为文本）
 */
public class WeatherResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String city_name;
        private String weather;
        private String temperature;
        private String wind;
        private String humidity;

        public String getCity_name() {
            return city_name;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWind() {
            return wind;
        }

        public String getHumidity() {
            return humidity;
        }
    }
}
