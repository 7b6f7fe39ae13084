/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package cc.lorderio.lib;

public class NoExternalMemoryException extends Exception
{
    public NoExternalMemoryException(String name)
    {
        super(name);
    }
}
