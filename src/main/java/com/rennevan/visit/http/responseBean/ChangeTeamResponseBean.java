package com.rennevan.visit.http.responseBean;

/**
 * 变更团队
 */
public class ChangeTeamResponseBean extends NewBaseResponseBean {
}
