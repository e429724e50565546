/*
 * Gathers independent probe methods with no fields, so nothing is shared between calls and they
 * can run in any order. Clock checks take one System.currentTimeMillis reading and classify two
 * later readings against it, printing one message. Throw methods raise a checked Exception and
 * rethrow it wrapped in a RuntimeException, and Date methods return a new Date for the current
 * instant. Loop methods run ten empty iterations, and static printers write Hello and ignore their
 * array argument.
 */
package com.elrovel.xinag.diagnostics;

import java.util.Date;

public class TimeProbe {

    /**
     * Writes Hello and a line separator to System.out; test is never read, so even a null array is
     * accepted.
     */
    public static void sayHello(String test[]) {

        System.out.println("Hello");

    }

    /**
     * Returns a newly allocated Date set to the current time, so separate calls never share an
     * instance.
     */
    Date currentDate() {
        return new Date();
    }

    /**
     * start is the reference reading; each branch test below makes a new clock call, so each
     * comparison is between start and whatever the clock says at that test.
     */
    void verifyClock() {


        long start = System.currentTimeMillis();

        // Worked case: with start 20, a reading of 20 at this test and 21 at the next leads to the
        // forward message, while readings of 20 and 20 lead to the still message. The first branch
        // needs the system time to be moved back between reads.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockTick() {

        long a = System.currentTimeMillis();

        if (System.currentTimeMillis() < a) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == a) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    void trackClock() {


        long beginning = System.currentTimeMillis();

        if (System.currentTimeMillis() < beginning) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beginning) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    public static void printHello(String test[]) {

        System.out.println("Hello");

    }


    /**
     * Cannot return normally: the try block throws unconditionally and the catch always throws, so
     * every call ends in a RuntimeException whose cause has the message Failed.
     */
    void failWithException() {

        try {
            throw new Exception("Failed");
        } catch (Exception thrown) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(thrown);
        }
    }


    void rethrowError() {

        try {
            throw new Exception("Failed");
        } catch (Exception error) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(error);
        }
    }



    /**
     * Same classification as verifyClock, with first as the reference; the result depends on clock
     * resolution and on how many milliseconds pass between the three reads.
     */
    void compareClock() {


        long first = System.currentTimeMillis();

        if (System.currentTimeMillis() < first) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == first) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }




    void timeCheckOne() {


        long first = System.currentTimeMillis();

        if (System.currentTimeMillis() < first) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == first) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    /**
     * Because RuntimeException is unchecked, callers of tryFailure need no try block to compile,
     * yet every call ends in that exception.
     */
    void tryFailure() {

        try {
            throw new Exception("Failed");
        } catch (Exception except) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(except);
        }
    }

    void throwAlpha() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }


    public static void printHelloSeven(String test[]) {

        System.out.println("Hello");

    }


    public static void logGreeting(String test[]) {

        System.out.println("Hello");

    }


    public static void writeHello(String test[]) {

        System.out.println("Hello");

    }


    void raiseFailure() {

        try {
            throw new Exception("Failed");
        } catch (Exception test) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(test);
        }
    }


    void rethrowError2() {

        try {
            throw new Exception("Failed");
        } catch (Exception test2) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(test2);
        }
    }



    Date fetchDate() {
        return new Date();
    }


    Date readDate() {
        return new Date();
    }




    Date dateStamp() {
        return new Date();
    }


    /**
     * Only one of the three messages prints; the equality test is reached only when the second
     * reading was not below prior.
     */
    void checkClockStall() {


        long prior = System.currentTimeMillis();

        if (System.currentTimeMillis() < prior) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prior) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    void checkTimeOrder() {


        long timeA = System.currentTimeMillis();

        if (System.currentTimeMillis() < timeA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void countToTen() {

        for (int counter = 0; counter < 10; counter++) {
        }
    }

    void spinTen() {

        for (int i = 0; i < 10; i++) {
        }
    }


    void throwRethrow() {

        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(ex);
        }
    }



    Date nowDate() {
        return new Date();
    }



    void throwRuntime() {

        try {
            throw new Exception("Failed");
        } catch (Exception e1) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e1);
        }
    }



    void loopTen() {

        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Wraps the checked Exception rather than declaring it, so this void method needs no throws
     * clause while still always failing.
     */
    void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception failure) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(failure);
        }
    }


    void checkClockTime() {


        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    public static void printMessage(String test[]) {

        System.out.println("Hello");

    }




    void throwChecked() {

        try {
            throw new Exception("Failed");
        } catch (Exception checked) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(checked);
        }
    }




    /**
     * Ten empty iterations; changing the bound changes only how many times the counter steps,
     * since nothing else happens in the loop.
     */
    void iterateTen() {

        for (int i = 0; i < 10; i++) {
        }
    }


    Date getTimestamp() {
        return new Date();
    }



    Date dateValue() {
        return new Date();
    }


    Date currentDay() {
        return new Date();
    }




    public static void printHelloEight(String test2[]) {

        System.out.println("Hello");

    }


    public static void printHelloNine(String test[]) {

        System.out.println("Hello");

    }


    public static void sendHello(String send[]) {

        System.out.println("Hello");

    }


    /**
     * Static method with a String array parameter that is never read; each call prints one Hello
     * line.
     */
    public static void printHelloTen(String test[]) {

        System.out.println("Hello");

    }


}
