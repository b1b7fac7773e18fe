/*
 * Models the ranking configuration response: a list of channels, each with a type code, a name and
 * its time types. Each time type carries a code, a name, a checked and an unchecked icon, and
 * reminder text. Both nested types are non-static inner classes, so creating one needs an
 * enclosing instance. AnchorRankActivity turns whole responses and single channels into JSON and
 * parses responses back.
 */
package com.quavovik.aiqiu.home.namelist.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RankingTabResponse extends BaseResponse {
    public List<RankingTabChannel> data;

    @Override
    public String toString() {
        return "RankingTabResponse{" +
                "data=" + data +
                '}';
    }

    public class RankingTabChannel implements Serializable {

        public String typeCode;
        public String name;
        public List<RankingTimeType> timeConfigList;

        @Override
        public String toString() {
            // The output labels the timeConfigList field as timeTypeList, so log text will not
            // match the field name.
            return "RankingTabChannel{" +
                    "typeCode='" + typeCode + '\'' +
                    ", name='" + name + '\'' +
                    ", timeTypeList=" + timeConfigList +
                    '}';
        }

        public class RankingTimeType implements Serializable {

            public String code;
            public String name;
            public String iconChecked;
            public String iconNoChecked;
            public String reminder;

            @Override
            public String toString() {
                // The output starts with TimeTypeList, not with the class name RankingTimeType.
                return "TimeTypeList{" +
                        "code='" + code + '\'' +
                        ", name='" + name + '\'' +
                        ", iconChecked='" + iconChecked + '\'' +
                        ", iconNoChecked='" + iconNoChecked + '\'' +
                        ", reminder='" + reminder + '\'' +
                        '}';
            }
        }
    }
}
