package com.umeng.update;

/**
 * Stand-in for Umeng update's answer (served by no registry here); the app only hands it back to the agent.
 */
public class UpdateResponse {
}
