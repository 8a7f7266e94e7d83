package com.obvador.driver.networklayer.models;

/**
 * Gson model of the job address a payment carries; no field of it is read.
 */
public class JobAddress {
}
