package com.tencent.open;

/**
 * Stand-in for the Tencent QQ sign-in SDK's exception for a missing network (outside sign-in
 * service, served by no registry).
 */
public class NetworkUnavailableException extends Exception {
}
