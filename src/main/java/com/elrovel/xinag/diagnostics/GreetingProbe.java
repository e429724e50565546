/*
 * Collects field-free probe methods that run independently of each other. Date getters each return
 * a new Date for the current instant, and static printers write Hello to standard output and
 * ignore their array argument. Other methods throw a RuntimeException wrapping a checked
 * Exception, run empty ten-step loops, or compare a first System.currentTimeMillis reading against
 * two later ones. Nothing is stored between calls, so call order has no effect on results.
 */
package com.elrovel.xinag.diagnostics;

import java.util.Date;

public class GreetingProbe {

    /**
     * A new Date is created per call, capturing the time at the moment of the call to millisecond
     * precision.
     */
    Date fetchDateOne() {
        return new Date();
    }

    public static void printHelloAll(String test[]) {

        System.out.println("Hello");

    }


    Date fetchDateTwo() {
        return new Date();
    }


    public static void printHelloFive(String test[]) {

        System.out.println("Hello");

    }


    Date fetchDateSix() {
        return new Date();
    }




    /**
     * Always throws: the checked Exception is caught in the same method and rethrown as an
     * unchecked RuntimeException, so the signature needs no throws clause and callers must catch
     * RuntimeException to handle it.
     */
    void throwSeven() {

        try {
            throw new Exception("Failed");
        } catch (Exception exp) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(exp);
        }
    }


    void throwEight() {

        try {
            throw new Exception("Failed");
        } catch (Exception e1) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e1);
        }
    }



    /**
     * Runs ten empty iterations with i from 0 to 9; it changes no state and returns nothing.
     */
    void countLoopThree() {

        for (int i = 0; i < 10; i++) {
        }
    }





    void countLoopFour() {

        for (int i = 0; i < 10; i++) {
        }
    }


    /**
     * t1 is read first; the less-than test and the equality test each make their own
     * System.currentTimeMillis call, so they may compare against different later times.
     */
    void checkClockNine() {


        long t1 = System.currentTimeMillis();

        // Example: with t1 = 5000, a second reading of 5000 and a third of 5000 print Time stood
        // still!; if the third reading is 5001 instead, the forward message prints. Only a clock
        // set back between reads reaches the first branch.
        if (System.currentTimeMillis() < t1) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t1) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    /**
     * Static and independent of its argument: test2 is never read, so the output is always the
     * single line Hello.
     */
    public static void printHelloTen(String test2[]) {

        System.out.println("Hello");

    }


    void throwEleven() {

        try {
            throw new Exception("Failed");
        } catch (Exception e2) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e2);
        }
    }


    public static void printHelloTwelve(String test[]) {

        System.out.println("Hello");

    }


    public static void printHelloThirteen(String test[]) {

        System.out.println("Hello");

    }


    Date fetchDateFourteen() {
        return new Date();
    }


    /**
     * The new RuntimeException keeps the original Exception as its cause, so
     * getCause().getMessage() returns Failed for whoever catches it.
     */
    void throwFifteen() {

        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(ex);
        }
    }


    void checkClockSixteen() {


        long begin = System.currentTimeMillis();

        if (System.currentTimeMillis() < begin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == begin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date fetchDateSeventeen() {
        return new Date();
    }



    void checkClockEighteen() {


        long init = System.currentTimeMillis();

        if (System.currentTimeMillis() < init) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == init) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    /**
     * Exactly one message prints per call; the chain is evaluated top to bottom and stops at the
     * first true test.
     */
    void checkClockNineteen() {


        long seven = System.currentTimeMillis();

        if (System.currentTimeMillis() < seven) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == seven) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    Date fetchDateTwenty() {
        return new Date();
    }


    Date fetchDateTwentyOne() {
        return new Date();
    }


    Date fetchDateTwentyTwo() {
        return new Date();
    }


    void throwTwentyThree() {

        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(ex);
        }
    }



    public static void printHelloTwentyFour(String test[]) {

        System.out.println("Hello");

    }



    void throwTwentyFive() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }




    Date fetchDateTwentySix() {
        return new Date();
    }


    /**
     * The bound of ten is fixed and the body is empty, so the method takes no input, changes
     * nothing and returns nothing.
     */
    void countLoopTwentySeven() {

        for (int i = 0; i < 10; i++) {
        }
    }



    void checkClockTwentyEight() {


        long startPoint = System.currentTimeMillis();

        if (System.currentTimeMillis() < startPoint) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startPoint) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    public static void printHelloTwentyNine(String test2[]) {

        System.out.println("Hello");

    }


    public static void printHelloThirty(String test[]) {

        System.out.println("Hello");

    }




    void throwThirtyOne() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }




    void throwThirtyTwo() {

        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(e);
        }
    }


    /**
     * Like the other clock checks, init is compared with two separate later readings rather than
     * with one stored second value.
     */
    void checkClockThirtyThree() {


        long init = System.currentTimeMillis();

        if (System.currentTimeMillis() < init) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == init) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }



    void throwThirtyFour() {

        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            // Wrap the exception with a runtime exception and throw.
            throw new RuntimeException(ex);
        }
    }


    Date fetchDateThirtyFive() {
        return new Date();
    }


    Date fetchDateThirtySix() {
        return new Date();
    }


    Date fetchDateThirtySeven() {
        return new Date();
    }


    Date fetchDateThirtyEight() {
        return new Date();
    }


    /**
     * Each Date getter here returns a distinct object, so mutating one result with setTime does
     * not change what later calls return.
     */
    Date fetchDateThirtyNine() {
        return new Date();
    }
}
