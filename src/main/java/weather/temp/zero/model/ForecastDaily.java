/*
 * Holds one daily forecast as a tree of plain beans with getters and setters and no logic. Most
 * sections pair an int status with a value list. AQI values are Integers and precipitation
 * probabilities are Strings. Sunrise/sunset, temperature, weather and both wind parts hold
 * SunRiseSetBean.ValueBean entries, each a from/to string pair. AQI also carries a publish time
 * and nested brand info; wind has no status of its own and splits into direction and speed. Unset
 * objects and lists read as null and an unset status as 0, so callers must null-check each level
 * before descending.
 */
package weather.temp.zero.model;

import java.util.List;

public class ForecastDaily {

    /**
     * Air quality section; its values are Integers, unlike the string-based lists of the other
     * sections.
     */
    private AqiBean aqi;
    private PrecipitationProbabilityBean precipitationProbability;
    /**
     * Publish time is kept as the raw string and is not parsed here.
     */
    private String pubTime;
    /**
     * Top-level status; when it is never set it reads as 0, the int default.
     */
    private int status;
    private SunRiseSetBean sunRiseSet;
    private TemperatureBean temperature;
    private WeatherBean weather;
    private WindBean wind;

    /**
     * Getters hand back the stored nested objects themselves, not copies; a section that was never
     * set stays null.
     */
    public AqiBean getAqi() {
        return aqi;
    }

    public PrecipitationProbabilityBean getPrecipitationProbability() {
        return precipitationProbability;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getStatus() {
        return status;
    }

    public SunRiseSetBean getSunRiseSet() {
        return sunRiseSet;
    }

    public TemperatureBean getTemperature() {
        return temperature;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    public WindBean getWind() {
        return wind;
    }

    public void setAqi(AqiBean aqi) {
        this.aqi = aqi;
    }

    public void setPrecipitationProbability(PrecipitationProbabilityBean precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSunRiseSet(SunRiseSetBean sunRiseSet) {
        this.sunRiseSet = sunRiseSet;
    }

    public void setTemperature(TemperatureBean temperature) {
        this.temperature = temperature;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public void setWind(WindBean wind) {
        this.wind = wind;
    }

    /**
     * Air quality block with its own pubTime and status, separate from the forecast's top-level
     * ones.
     */
    public static class AqiBean {

        private BrandInfoBean brandInfo;
        private String pubTime;
        private int status;
        private List<Integer> value;

        public BrandInfoBean getBrandInfo() {
            return brandInfo;
        }

        public String getPubTime() {
            return pubTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this bean.
         */
        public List<Integer> getValue() {
            return value;
        }

        public void setBrandInfo(BrandInfoBean brandInfo) {
            this.brandInfo = brandInfo;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValue(List<Integer> value) {
            this.value = value;
        }

        /**
         * Holds only the brand list, which is null until setBrands is called.
         */
        public static class BrandInfoBean {
            private List<BrandsBean> brands;

            public List<BrandsBean> getBrands() {
                return brands;
            }

            public void setBrands(List<BrandsBean> brands) {
                this.brands = brands;
            }

            /**
             * One brand entry: id, logo and url strings plus a set of localized names.
             */
            public static class BrandsBean {

                private String brandId;
                private String logo;
                private String url;
                private NamesBean names;

                public String getBrandId() {
                    return brandId;
                }

                public String getLogo() {
                    return logo;
                }

                public String getUrl() {
                    return url;
                }

                public NamesBean getNames() {
                    return names;
                }

                public void setBrandId(String brandId) {
                    this.brandId = brandId;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setNames(NamesBean names) {
                    this.names = names;
                }

                /**
                 * Brand name per locale, with one string field each for en_US, zh_CN and zh_TW.
                 */
                public static class NamesBean {

                    private String en_US;
                    private String zh_CN;
                    private String zh_TW;

                    /**
                     * The getter keeps the field's underscore, so the bean property is en_US;
                     * renaming either the field or the getter changes the property name.
                     */
                    public String getEn_US() {
                        return en_US;
                    }

                    public String getZh_CN() {
                        return zh_CN;
                    }

                    public String getZh_TW() {
                        return zh_TW;
                    }

                    public void setEn_US(String en_US) {
                        this.en_US = en_US;
                    }

                    public void setZh_CN(String zh_CN) {
                        this.zh_CN = zh_CN;
                    }

                    public void setZh_TW(String zh_TW) {
                        this.zh_TW = zh_TW;
                    }
                }
            }
        }
    }

    /**
     * Precipitation probabilities are kept as strings, one list entry per value, and are not
     * converted to numbers here.
     */
    public static class PrecipitationProbabilityBean {

        private int status;
        private List<String> value;

        public int getStatus() {
            return status;
        }

        public List<String> getValue() {
            return value;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }

    /**
     * Sunrise/sunset section: a status plus a list of from/to pairs.
     */
    public static class SunRiseSetBean {

        private int status;
        private List<ValueBean> value;

        public int getStatus() {
            return status;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * A from/to pair of strings. The temperature, weather and wind beans reuse this type for
         * their entries, so changing it changes all of them.
         */
        public static class ValueBean {

            private String from;
            private String to;

            public String getFrom() {
                return from;
            }

            public String getTo() {
                return to;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setTo(String to) {
                this.to = to;
            }
        }
    }

    public static class TemperatureBean {

        private int status;
        /**
         * The unit string sits beside the values, which are not converted to it.
         */
        private String unit;
        /**
         * Entries are the shared from/to string pair rather than numbers, so any arithmetic needs
         * the caller to parse them first.
         */
        private List<SunRiseSetBean.ValueBean> value;

        public int getStatus() {
            return status;
        }

        public String getUnit() {
            return unit;
        }

        public List<SunRiseSetBean.ValueBean> getValue() {
            return value;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(List<SunRiseSetBean.ValueBean> value) {
            this.value = value;
        }
    }

    /**
     * Weather section: a status plus from/to pairs, with no unit field, unlike temperature and the
     * wind parts.
     */
    public static class WeatherBean {

        private int status;
        private List<SunRiseSetBean.ValueBean> value;

        public int getStatus() {
            return status;
        }

        public List<SunRiseSetBean.ValueBean> getValue() {
            return value;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValue(List<SunRiseSetBean.ValueBean> value) {
            this.value = value;
        }
    }

    /**
     * Wind has no status or value list of its own; both live in its direction and speed parts.
     */
    public static class WindBean {

        private DirectionBean direction;
        private SpeedBean speed;

        public DirectionBean getDirection() {
            return direction;
        }

        public SpeedBean getSpeed() {
            return speed;
        }

        public void setDirection(DirectionBean direction) {
            this.direction = direction;
        }

        public void setSpeed(SpeedBean speed) {
            this.speed = speed;
        }

        /**
         * Direction part: status, unit and from/to pairs, the same shape as SpeedBean and
         * TemperatureBean.
         */
        public static class DirectionBean {

            private int status;
            private String unit;
            private List<SunRiseSetBean.ValueBean> value;

            public int getStatus() {
                return status;
            }

            public String getUnit() {
                return unit;
            }

            public List<SunRiseSetBean.ValueBean> getValue() {
                return value;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(List<SunRiseSetBean.ValueBean> value) {
                this.value = value;
            }
        }

        /**
         * Speed part, the same shape as DirectionBean but a separate class, so either one can
         * change without touching the other.
         */
        public static class SpeedBean {

            private int status;
            private String unit;
            private List<SunRiseSetBean.ValueBean> value;

            public int getStatus() {
                return status;
            }

            public String getUnit() {
                return unit;
            }

            public List<SunRiseSetBean.ValueBean> getValue() {
                return value;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(List<SunRiseSetBean.ValueBean> value) {
                this.value = value;
            }
        }
    }
}
