/*
 * Holds the parsed coin mall reply: an image URL, a list of strings and three task lists named
 * everyday, exp and guide. Each list entry pairs a Task, the definition with its reward and goal,
 * with a Record of the user's progress on it. The three entry classes repeat the same Record
 * shape, while the Exp task carries a few extra fields. CoinMallGuideAdapter reads guide entries
 * and treats a null record as no progress.
 */
package com.quavovik.aiqiu.coin.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CoinMallResponse extends BaseResponse {

    public CoinMall data;

    /**
     * The nested classes are inner, not static, so creating one in code needs an instance of its
     * enclosing class.
     */
    public class CoinMall implements Serializable {
        public String imgUrl;

        public List<String> drawlist;

        public List<Everyday> everyday;

        public class Everyday implements Serializable {
            public Record record;

            public Task task;

            public class Task implements Serializable {
                public String name;

                public String type;

                /**
                 * The goal is an int here but a string in Record; the adapter tests this one and
                 * displays the record's.
                 */
                public int goal;

                public String desc;

                public int exp;

                public String key;

                /**
                 * The coin reward is a string that the adapter parses as a long, treating
                 * unparsable values as no reward.
                 */
                public String coin;

                /**
                 * When empty, the adapter picks a bundled image from key instead.
                 */
                public String icon;
            }

            /**
             * May be null; the adapter then shows no progress and, for a logged-in user, the go-do
             * button.
             */
            public class Record implements Serializable {
                public String id;

                public String uid;

                public String coinTask;

                public String progress;

                public String goal;

                public String remark;

                /**
                 * The adapter offers the claim button when finished is true and draw is false.
                 */
                public boolean finished;

                /**
                 * The adapter checks draw before finished, so a drawn record shows the disabled
                 * claimed state even if finished is also set.
                 */
                public boolean draw;

                public String drawTime;

                public String createTime;

                public String createDay;

                public String value;
            }
        }

        public List<Exp> exp;

        public class Exp implements Serializable {
            public Record record;

            public Task task;

            public class Task implements Serializable {
                public String name;

                public String type;

                public String typeDesc;

                public String coin;

                public String task;

                public int exp;

                public String key;

                public int goal;

                public String desc;

                public boolean enable;

                public String icon;
            }

            public class Record implements Serializable {
                public String id;

                public String uid;

                public String coinTask;

                public String progress;

                public String goal;

                public String remark;

                public boolean finished;

                public boolean draw;

                public String drawTime;

                public String createTime;

                public String createDay;

                public String value;
            }
        }

        public List<Guide> guide;

        public class Guide implements Serializable {
            public Record record;

            public Task task;

            public class Task implements Serializable {
                public String name;

                public String type;

                public int goal;

                public String desc;

                public int exp;

                public String key;

                public String coin;

                public String icon;
            }

            public class Record implements Serializable {
                public String id;

                public String uid;

                public String coinTask;

                public String progress;

                public String goal;

                public String remark;

                public boolean finished;

                public boolean draw;

                public String drawTime;

                public String createTime;

                public String createDay;

                public String value;
            }
        }

    }
}
