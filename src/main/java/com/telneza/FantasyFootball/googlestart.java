/*
 * Exposes the Kickoff googlestart activity unchanged under the FantasyFootball package.
 */
package com.telneza.FantasyFootball;

public class googlestart extends com.telneza.Kickoff.googlestart
{

}
