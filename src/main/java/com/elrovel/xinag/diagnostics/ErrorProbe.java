/*
 * Holds standalone probe routines and no fields, so no state is shared and the methods can run in
 * any order. The throw methods raise a checked Exception and rethrow it wrapped in a
 * RuntimeException. The clock checks compare a first System.currentTimeMillis reading with later
 * ones and print one of three messages. The count loops run ten empty iterations, the Date methods
 * return a new Date for the current instant, and the static greeting methods print Hello while
 * ignoring their array argument.
 */
package com.elrovel.xinag.diagnostics;

import java.util.Date;

public class ErrorProbe {

    /**
     * Always ends by throwing. The Exception raised in the try block is caught at once, and the
     * wrapper is unchecked, so no throws clause is needed and callers see a RuntimeException whose
     * getCause() carries the message Failed.
     */
    void throwFailure() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }


    /**
     * Reads the wall clock once, then reads it again for each test, so the less-than test and the
     * equality test each see their own fresh reading.
     */
    void checkClockDrift() {


        long reference = System.currentTimeMillis();

        // Worked case: with reference 1000, a second reading of 1000 fails the less-than test, and
        // if the third reading is already 1001 the equality test fails too, so the method prints
        // the forward message. The first branch can only fire if the system time is set back
        // between readings.
        if (System.currentTimeMillis() < reference) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == reference) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    void checkClockSkew() {


        long origin = System.currentTimeMillis();

        if (System.currentTimeMillis() < origin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == origin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void checkClockJump() {


        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void checkClockLag() {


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
     * The body is empty, so the loop only steps its local counter from 0 through 9 and returns
     * nothing; no field or argument is touched.
     */
    void countLoopA() {

        for (int i = 0; i < 10; i++) {
        }
    }



    void countLoopB() {

        for (int i = 0; i < 10; i++) {
        }
    }


    void countLoopC() {

        for (int i = 0; i < 10; i++) {
        }
    }


    void countLoopD() {

        for (int i = 0; i < 10; i++) {
        }
    }




    void countLoopE() {

        for (int i = 0; i < 10; i++) {
        }
    }


    /**
     * Each call builds a new Date holding the current time in milliseconds since the epoch, so a
     * caller can mutate the result without affecting any other call.
     */
    Date currentDatePlain() {
        return new Date();
    }


    void throwIllegal() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }




    /**
     * The array parameter is never read, so any array, including null, gives the same output:
     * Hello followed by the line separator on standard output.
     */
    public static void printHelloWorld(String test[]) {

        System.out.println("Hello");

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


    void throwSeries() {

        try {
            throw new Exception("Failed");
        } catch (Exception exception) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(exception);
        }
    }



    void countLoopF() {

        for (int i = 0; i < 10; i++) {
        }
    }




    public static void sayHiThere(String test2[]) {

        System.out.println("Hello");

    }



    void countLoopG() {

        for (int i = 0; i < 10; i++) {
        }
    }



    Date getDateNow() {
        return new Date();
    }


    Date fetchToday() {
        return new Date();
    }



    /**
     * Prints exactly one of three messages; the final else covers every case where the second
     * reading was not earlier and the third was not equal to previous.
     */
    void checkClockSpan() {


        long previous = System.currentTimeMillis();

        if (System.currentTimeMillis() < previous) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == previous) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void throwWrapper() {

        try {
            throw new Exception("Failed");
        } catch (Exception e1) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e1);
        }
    }


    void countLoopH() {

        for (int i = 0; i < 10; i++) {
        }
    }


    Date fetchTimeDate() {
        return new Date();
    }


    public static void printGreetingOne(String test[]) {

        System.out.println("Hello");

    }


    void countLoopI() {

        for (int i = 0; i < 10; i++) {
        }
    }


    public static void printGreetingTwo(String test2[]) {

        System.out.println("Hello");

    }


    void checkClockOrder() {


        long beginning = System.currentTimeMillis();

        if (System.currentTimeMillis() < beginning) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beginning) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date fetchMomentTwo() {
        return new Date();
    }



    Date fetchMoment() {
        return new Date();
    }


    void throwWrapper2() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }


    /**
     * Static, so it can be called without an ErrorProbe instance; the argument has no effect on
     * the printed Hello.
     */
    public static void printGreetingThree(String test[]) {

        System.out.println("Hello");

    }


    Date fetchRecentDate() {
        return new Date();
    }


    void checkClockRate() {


        long baseline = System.currentTimeMillis();

        if (System.currentTimeMillis() < baseline) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseline) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    void checkClockPhase() {


        long sampleOne = System.currentTimeMillis();

        if (System.currentTimeMillis() < sampleOne) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == sampleOne) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    /**
     * Returns a fresh Date on each call; two calls in quick succession may hold the same
     * millisecond value but are never the same object.
     */
    Date fetchCurrentMoment() {
        return new Date();
    }



    void throwRuntimeFault() {

        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(err);
        }
    }


    Date fetchSystemDate() {
        return new Date();
    }
    void throwGeneric() {

        try {
            throw new Exception("Failed");
        } catch (Exception exc) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(exc);
        }
    }


    /**
     * Equality with initial is tested against a third clock reading, so whether the still or the
     * forward message prints depends on how many milliseconds pass between the reads.
     */
    void checkClockSync() {


        long initial = System.currentTimeMillis();

        if (System.currentTimeMillis() < initial) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == initial) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
