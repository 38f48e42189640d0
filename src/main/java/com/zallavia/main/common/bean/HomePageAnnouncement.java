package com.zallavia.main.common.bean;

/**
 * The home page's announcement, held in memory by LocalUserManager for the session.
 */
public class HomePageAnnouncement {
}
