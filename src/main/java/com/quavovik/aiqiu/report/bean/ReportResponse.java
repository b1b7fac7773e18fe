/*
 * Response body for a report list: a list of Report entries, each holding an id and a title, with
 * toString forms that print every field; Report is Serializable so entries can travel in a Bundle
 * or Intent.
 */
package com.quavovik.aiqiu.report.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ReportResponse extends BaseResponse {
    public List<Report> data;

    @Override
    public String toString() {
        return "ReportResponse{" +
                "data=" + data +
                '}';
    }

    public static class Report implements Serializable {

        public String id;
        public String title;


        @Override
        public String toString() {
            return "Report{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
