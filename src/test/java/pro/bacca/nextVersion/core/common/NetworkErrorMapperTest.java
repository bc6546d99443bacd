/*
 * Checks how NetworkErrorMapper.companion.map turns failures into the app's exceptions. An error
 * body that names a class and carries its JSON becomes that typed exception. Transport failures
 * become NetworkException, and a body that cannot be read becomes EmptyDataException. An HTTP
 * error that matches none of these is wrapped, with the original as its cause.
 */
package pro.bacca.nextVersion.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import pro.bacca.nextVersion.core.common.exceptions.AuthTokenInvalidException;
import pro.bacca.nextVersion.core.common.exceptions.CommonException;
import pro.bacca.nextVersion.core.common.exceptions.EmptyDataException;
import pro.bacca.nextVersion.core.common.exceptions.JsonCaptchaRequiredException;
import pro.bacca.nextVersion.core.common.exceptions.JsonInvalidSocialAuthException;
import pro.bacca.nextVersion.core.common.exceptions.JsonVersionMismatchException;
import pro.bacca.nextVersion.core.common.exceptions.NetworkException;
import retrofit2.HttpException;
import retrofit2.Response;

public class NetworkErrorMapperTest {

    @Test
    public void eachErrorBodyBecomesItsException() {
        // The error body's message and humanReadableMsg fill the exception's message and its
        // human-readable text.
        CommonException common = (CommonException) map(409, body("JsonCommonError", "{\"message\":\"m\",\"humanReadableMsg\":\"Seat taken\"}"));
        assertEquals("Seat taken", common.getHumanReadableMsg());
        assertEquals("m", common.getMessage());
        assertTrue(map(409, body("JsonAuthTokenInvalidError", "{\"message\":\"expired\"}")) instanceof AuthTokenInvalidException);
        assertEquals("http://h/c.png", ((JsonCaptchaRequiredException) map(409, body("JsonCaptchaRequiredError", "{\"captchaUrl\":\"http://h/c.png\"}"))).getCaptchaUrl());
        assertEquals("Link again", ((JsonInvalidSocialAuthException) map(409, body("JsonInvalidSocialAuthError", "{\"message\":\"m\",\"humanReadableMsg\":\"Link again\"}"))).getHumanReadableMsg());
        // The type comes from className, not from the status: a version mismatch is mapped from a
        // 500 just as the others are from a 409.
        JsonVersionMismatchException version = (JsonVersionMismatchException) map(500, body("JsonVersionMismatchError", "{\"humanReadableMsg\":\"Update\",\"updateUrl\":\"http://h/app\"}"));
        assertEquals("http://h/app", version.getUpdateUrl());
    }

    @Test
    public void transportFailuresAndBadBodies() {
        // A 502 with an empty body counts as a network failure.
        assertTrue(map(502, "") instanceof NetworkException);
        // An unknown host is still recognised when it is wrapped in a RuntimeException.
        assertTrue(NetworkErrorMapper.companion.map(new RuntimeException(new UnknownHostException("h"))) instanceof NetworkException);
        // A 409 whose body is not JSON gives EmptyDataException.
        assertTrue(map(409, "not json") instanceof EmptyDataException);
        HttpException notFound = new HttpException(Response.error(404, ResponseBody.create(null, "")));
        // A 404 with an empty body matches no known error, and the result keeps the original
        // exception as its cause.
        assertSame(notFound, NetworkErrorMapper.companion.map(notFound).getCause());
    }

    private static Exception map(int code, String body) {
        // Each body is wrapped as an application/json error response to a Retrofit HttpException
        // with the given status.
        return NetworkErrorMapper.companion.map(new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body))));
    }

    private static String body(String className, String serializedObject) {
        // Builds the error envelope; serializedObject is a JSON string held inside JSON, so Gson
        // escapes its inner quotes in the output.
        JsonObject error = new JsonObject();
        error.addProperty("className", className);
        error.addProperty("serializedObject", serializedObject);
        return new Gson().toJson(error);
    }
}
