/*
 * Empty abstract class with no members of its own to inherit.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Activities;

public abstract class AbstractTaskBase
{
}
