/*
 * Checks minuteToHeur: 7.4 minutes gives "07" and 135.9 minutes gives "2 h 15", so fractions of a
 * minute are dropped and minutes are zero-padded.
 */
package com.evvevel.lvm.lvm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculerDistanceTest
{
    @Test
    public void minuteToHeurShowsMinutesUnderAnHourAndHoursOver()
    {
        assertEquals("07", CalculerDistance.minuteToHeur(7.4));
        assertEquals("2 h 15", CalculerDistance.minuteToHeur(135.9));
    }
}
