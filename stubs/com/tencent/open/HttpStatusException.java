package com.tencent.open;

/**
 * Stand-in for the Tencent QQ sign-in SDK's exception for an HTTP error status (outside sign-in
 * service, served by no registry).
 */
public class HttpStatusException extends Exception {
}
