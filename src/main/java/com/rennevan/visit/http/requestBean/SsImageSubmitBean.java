package com.rennevan.visit.http.requestBean;

import java.util.List;

/**
 * 保留的照片
 */
public class SsImageSubmitBean {

    public List<String> erealpaths;
}
