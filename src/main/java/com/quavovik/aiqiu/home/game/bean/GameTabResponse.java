/*
 * Response model for a list of matches; each GameChannel carries teams, scores, status, start
 * time, a follow flag and nested lists of links, live rooms, streams and videos.
 * MatchItemDetailCall reads these fields to fill one match row, and MatchData groups channels
 * under a time heading.
 */
package com.quavovik.aiqiu.home.game.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GameTabResponse extends BaseResponse {
    public List<GameChannel> data;

    @Override
    public String toString() {
        return "GameTabResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each GameChannel, and each of its own inner classes, holds a
     * hidden reference to its enclosing instance.
     */
    public class GameChannel implements Serializable {
        public String id;
        public String firstType;
        public String competitionId;
        public String competitionName;
        public String homeLogo;
        /**
         * Scores are kept as strings and shown by the detail cell exactly as received.
         */
        public String homeScore;
        public String homeName;
        public String awayLogo;
        public String awayScore;
        public String awayId;
        public String awayName;
        /**
         * Server-side follow flag; the detail cell shows the favorite icon when this is true or
         * when the id appears in the adapter's followed-id list.
         */
        public boolean follow;
        public List<Links> links;
        /**
         * Its size drives the live-host avatar row: one avatar per entry, up to five.
         */
        public List<MatchLiveRoomList> matchLiveRoomList;
        public String startTime;
        /**
         * Compared against the MATCHING and MATCH_* constants in MatchItemDetailCall; any other
         * value leaves the state label text unchanged.
         */
        public String status;
        public List<Stream> streams;

        /**
         * A non-empty list shows the video strip in the detail cell.
         */
        public List<MatchVideo> videos;

        @Override
        public String toString() {
            return "GameChannel{" +
                    "awayId='" + awayId + '\'' +
                    ", awayName='" + awayName + '\'' +
                    ", awayScore='" + awayScore + '\'' +
                    ", awayLogo='" + awayLogo + '\'' +
                    ", competitionId='" + competitionId + '\'' +
                    ", competitionName='" + competitionName + '\'' +
                    ", firstType='" + firstType + '\'' +
                    ", homeName='" + homeName + '\'' +
                    ", homeScore='" + homeScore + '\'' +
                    ", homeLogo='" + homeLogo + '\'' +
                    ", id='" + id + '\'' +
                    ", follow=" + follow +
                    ", links=" + links +
                    ", matchLiveRoomList=" + matchLiveRoomList +
                    ", startTime='" + startTime + '\'' +
                    ", status='" + status + '\'' +
                    ", streams=" + streams +
                    ", videos=" + videos +
                    '}';
        }

        public class Links implements Serializable {
            public String order;
            public String title;
            public String url;
        }

        public class MatchLiveRoomList implements Serializable {
            public String anchorName;
            public String avatarUrl;
            public String cid;
            public String createAt;
            public String desc;
            public String mid;
            public String score;
            public String status;
        }

        public class Stream implements Serializable {
            public String clarity;
            public String source;
            public String sourceId;
            public String url;
        }

        public class MatchVideo implements Serializable {
            public String imageUrl;
            public String score;
            public String title;
            public String type;
            public String videoUrl;
        }
    }
}
