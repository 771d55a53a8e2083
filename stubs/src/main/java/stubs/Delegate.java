// Makes a stand-in of one of BungeeCord's large types from a plain object: each call goes to the
// object's public method of the same name and parameters; the calls it has no method for answer
// empty values.
package stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mockito.Answers;
import org.mockito.Mockito;

public class Delegate {

    public static <T> T of(Class<T> type, Object target) {
        return Mockito.mock(type, invocation -> {
            Method method = invocation.getMethod();
            Method own;
            try {
                own = target.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                return Answers.RETURNS_MOCKS.answer(invocation);
            }
            try {
                Object result = own.invoke(target, invocation.getRawArguments());
                return result == target ? invocation.getMock() : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
