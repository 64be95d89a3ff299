/*
 * Parsed form of the weather reply, read through getters only, since no field has a setter and the
 * values come from whatever parses the reply. Callers check status before reading lives, whose
 * LivesBean entries carry weather, temperature, wind and humidity as text.
 */
package com.pelretra.dabai.bean.result;

import java.util.List;

/**
 * Live weather reply of the AMap weather API; status "1" means lives is valid. All values come as
 * text.
 */
public class WeatherResult {
    private String status;
    /**
     * Nothing here guards a null or empty list, so callers check status and size before indexing.
     */
    private List<LivesBean> lives;

    public String getStatus() {
        return status;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public static class LivesBean {
        private String weather;
        /**
         * Kept as a string; callers parse it when they need a number.
         */
        private String temperature;
        private String winddirection;
        private String windpower;
        private String humidity;

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWinddirection() {
            return winddirection;
        }

        public String getWindpower() {
            return windpower;
        }

        public String getHumidity() {
            return humidity;
        }
    }
}
